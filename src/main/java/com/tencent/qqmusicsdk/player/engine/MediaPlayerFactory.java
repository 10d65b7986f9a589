/*
 * Decides for each song whether playback goes to AndroidMediaPlayer or to the SDMediaPlayer-backed
 * SoftMediaPlayer, and builds that player. All state is static: setConfigCode stores a code,
 * updateConfig turns it into the dtsEnabled and surroundEnabled switches plus a list of supported
 * formats, and checkFormat matches the song's detected format against them. createPlayer also
 * honours a one-shot override that onQQPlayerError leaves in playerState. It records the detected
 * format so that getAudioFormatCode can report it afterwards.
 */
package com.tencent.qqmusicsdk.player.engine;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mediaplayer.AudioRecognition;
import com.tencent.qqmusicsdk.playback.SongInfo;
import com.tencent.qqmusicsdk.net.NetUtils;

public class MediaPlayerFactory {
    private static boolean dtsEnabled;
    private static int errorCount = 0;
    /**
     * Mode applied by the last createPlayer: 1 forces the Android player, 2 forces the soft
     * player, and any other value defers to checkFormat.
     */
    private static int playerChoice = 3;
    private static String[] supportedFormats;
    private static boolean surroundEnabled;
    /**
     * Both values are returned by checkFormat and isSupported: supportedDefault (true) selects the
     * Android player and unsupportedDefault (false) selects the soft player.
     */
    public static boolean supportedDefault = true;
    public static boolean unsupportedDefault = false;
    private static boolean flacEnabled = false;
    private static boolean apeEnabled = false;
    /**
     * The default 3017 turns both switches on and, through remainder 17, lists all six formats.
     */
    private static int configCode = 3017;
    private static boolean wavEnabled = false;
    /**
     * 3 means no override is pending; onQQPlayerError sets 1, which the next createPlayer copies
     * into playerChoice before resetting this to 3.
     */
    private static int playerState = 3;
    private static int reservedA = 0;
    private static int reservedB = 0;
    private static int reservedC = 0;
    private static int reservedD = 0;
    /**
     * Format found by the most recent checkFormat, or null; read by the format log in createPlayer
     * and by getAudioFormatCode.
     */
    private static String audioFormat = null;
    /**
     * This flag and its siblings are set to true by getFormatsForCode when their format is in the
     * chosen list; checkFormat sends a listed format to the soft player only when its flag is set.
     */
    private static boolean mp3Enabled = false;
    private static boolean oggEnabled = false;
    private static boolean m4aEnabled = false;

    public static void setConfigCode(int configCode) {
        MediaPlayerFactory.configCode = configCode;
    }

    // The thousands range of configCode picks local/online soft decoding; configCode % 1000 picks the formats.
    private static void updateConfig() {
        // Ranges: 1001–2000 turns on dtsEnabled only, 2001–3000 surroundEnabled only, 3001–3999
        // both, and anything else neither; for example 2500 turns surround on and DTS off.
        if (configCode < 4000 && configCode > 1000) {
            if (configCode > 3000) {
                surroundEnabled = true;
                dtsEnabled = true;
            } else if (configCode > 2000) {
                surroundEnabled = true;
                dtsEnabled = false;
            } else {
                surroundEnabled = false;
                dtsEnabled = true;
            }
        } else {
            surroundEnabled = false;
            dtsEnabled = false;
        }
        // On the device model and OS version matched by isBlacklistedDevice, code 3015 is stored
        // back as 3011. That keeps both switches but drops m4a, because 15 lists mp3, ogg, m4a and
        // flac while 11 lists mp3, ogg and flac. The rewrite stays in configCode.
        if (isBlacklistedDevice()) {
            if (configCode == 3015) {
                configCode = 3011;
            }
        }
        supportedFormats = getFormatsForCode(configCode % 1000);
    }

    public static boolean isSupported(SongInfo song, int quality) {
        // While an override is pending the config is not consulted: state 1 answers
        // supportedDefault and any other non-3 value unsupportedDefault. Unlike createPlayer, this
        // leaves the override in place.
        if (playerState != 3) {
            if (playerState == 1) {
                return supportedDefault;
            }
            return unsupportedDefault;
        }
        updateConfig();
        return checkFormat(song, quality);
    }

    public static MediaPlayer createPlayer(SongInfo song, int mode, 
            PlayerListener listener, int quality, PlayerCallback stateCallback, SongInfo meta, Context context) {
        // Cleared first so that, when checkFormat returns early on an .efe path, the log and
        // getAudioFormatCode see null rather than the previous song's format.
        audioFormat = null;
        // Re-derived on every call, so a code stored through setConfigCode since the last call
        // takes effect here.
        updateConfig();
        // A pending override beats the caller's mode for this one call and is then cleared back to
        // 3.
        if (playerState != 3) {
            playerChoice = playerState;
            playerState = 3;
        } else {
            playerChoice = mode;
        }
        // Runs even when the mode forces a player, because it also records audioFormat for the log
        // and for getAudioFormatCode.
        boolean shouldUseAndroid = checkFormat(song, quality);
        StringBuilder formatMsg = new StringBuilder().append("Cur Audio Format : ");
        String str = "MediaPlayerFactory";
        com.tencent.qqmusicsdk.log.PlayerLog.error(str, formatMsg.append(audioFormat).toString());
        String strMsg = null;
        MediaPlayer player = null;
        // Example: after onQQPlayerError playerChoice is 1, so the Android player is built
        // whatever checkFormat returned.
        switch (playerChoice) {
            case 1:
                shouldUseAndroid = true;
                break;
            case 2:
                shouldUseAndroid = false;
                break;
            default:
                break;
        }
        if (shouldUseAndroid) {
            strMsg = "Use AndroidMediaPlayer  \u4e0d\u652f\u6301DTS";
            com.tencent.qqmusicsdk.log.PlayerLog.error(str, strMsg);
            player = instantiatePlayer(Boolean.valueOf(true), listener, stateCallback);
        } else {
            strMsg = "Use QQMediaPlayer  \u652f\u6301DTS";
            com.tencent.qqmusicsdk.log.PlayerLog.error(str, strMsg);
            player = instantiatePlayer(Boolean.valueOf(false), listener, stateCallback);
        }
        MediaPlayer result = player;
        // song only drives format detection; the metadata attached to the player comes from meta.
        player.setSongInfo(meta);
        player.setContext(context);
        return result;
    }

    // Returns true when the Android player should be used, false for the soft decoder.
    private static boolean checkFormat(SongInfo song, int quality) {
        boolean hasLocalPath = false;
        String recognizedFormat = null;
        String filePath = song.getPath();
        if (!TextUtils.isEmpty(filePath)) {
            hasLocalPath = true;
        }
        String url;
        if (hasLocalPath) {
            // A path containing .efe anywhere goes straight to the soft player, before any format
            // detection.
            if (filePath.indexOf(".efe") >= 0) {
                return unsupportedDefault;
            }
            // Detection failures are ignored and leave recognizedFormat null.
            try {
                recognizedFormat = AudioRecognition.recognitionAudioFormatByExtensions(filePath);
            } catch (Exception e) {
            }
            // Quality 700 labels a local file flac whatever its extension is.
            if (quality == 700) {
                audioFormat = "flac";
            } else {
                audioFormat = recognizedFormat;
            }
        } else {
            url = song.getUrl();
            // Branches are tried in order, and quality codes are tested together with URL
            // substrings, so quality 96 with a URL containing mp3 still yields m4a.
            if (quality == 192 || quality == 96 || quality == 48 || quality == 24 || (url != null && url.contains("m4a"))) {
                audioFormat = "m4a";
            } else if (quality == 128 || (url != null && url.contains("mp3"))) {
                audioFormat = "mp3";
            } else if (quality == 700 || (url != null && url.contains("flac"))) {
                audioFormat = "flac";
            } else if (quality == 800 || (url != null && url.contains("ape"))) {
                audioFormat = "ape";
            } else if (url != null && url.contains("ogg")) {
                audioFormat = "ogg";
            } else {
                audioFormat = null;
            }
        }
        // With both switches off every song goes to the Android player; dtsEnabled gates local
        // files and surroundEnabled gates URLs. Example: with code 2017 an online m4a plays on the
        // soft player, but every local file goes to the Android player.
        if (surroundEnabled || dtsEnabled) {
            if (hasLocalPath) {
                if (!dtsEnabled) {
                    return supportedDefault;
                }
            } else if (!surroundEnabled) {
                return supportedDefault;
            }
            if (audioFormat != null) {
                // A listed format returns unsupportedDefault only when its flag is also set, and
                // an unlisted or unknown format falls through to supportedDefault. Example: with
                // 3017, a local .mp3 is listed and mp3Enabled is true, so it plays on the soft
                // player.
                for (String supportedFormat : supportedFormats) {
                    if (supportedFormat.equals(audioFormat)) {
                        if (audioFormat.equals("mp3") && mp3Enabled) {
                            return unsupportedDefault;
                        }
                        if (audioFormat.equals("ogg") && oggEnabled) {
                            return unsupportedDefault;
                        }
                        if (audioFormat.equals("m4a") && m4aEnabled) {
                            return unsupportedDefault;
                        }
                        if (audioFormat.equals("flac") && flacEnabled) {
                            return unsupportedDefault;
                        }
                        if (audioFormat.equals("ape") && apeEnabled) {
                            return unsupportedDefault;
                        }
                        if (audioFormat.equals("wav") && wavEnabled) {
                            return unsupportedDefault;
                        }
                        return supportedDefault;
                    }
                }
                return supportedDefault;
            }
            return supportedDefault;
        }
        return supportedDefault;
    }

    private static MediaPlayer instantiatePlayer(Boolean useAndroid, 
            PlayerListener listener, PlayerCallback stateCallback) {
        MediaPlayer player;
        // setSelf gives each player the reference its callbacks hand to the PlayerListener;
        // SoftMediaPlayer's forwarders read it as owner.self.
        if (useAndroid) {
            player = new AndroidMediaPlayer(listener, stateCallback);
            AndroidMediaPlayer androidPlayer = (AndroidMediaPlayer) player;
            androidPlayer.setSelf(androidPlayer);
        } else {
            player = new SoftMediaPlayer(listener, stateCallback);
            SoftMediaPlayer softPlayer = (SoftMediaPlayer) player;
            softPlayer.setSelf(softPlayer);
        }
        return player;
    }

    /**
     * Codes 0–15 act as bit sets (1 mp3, 2 ogg, 4 m4a, 8 flac), so 13 = 1+4+8 gives mp3, m4a and
     * flac. 16 adds ape to all four, 17 adds ape and wav, and any other value gives an empty list.
     */
    private static String[] getFormatsForCode(int code) {
        switch (code) {
            case 0:
                return new String[0];
            case 1:
                mp3Enabled = true;
                return new String[]{"mp3"};
            case 2:
                oggEnabled = true;
                return new String[]{"ogg"};
            case 3:
                mp3Enabled = true;
                oggEnabled = true;
                return new String[]{"mp3", "ogg"};
            case 4:
                m4aEnabled = true;
                return new String[]{"m4a"};
            case 5:
                mp3Enabled = true;
                m4aEnabled = true;
                return new String[]{"mp3", "m4a"};
            case 6:
                oggEnabled = true;
                m4aEnabled = true;
                return new String[]{"ogg", "m4a"};
            case 7:
                mp3Enabled = true;
                oggEnabled = true;
                m4aEnabled = true;
                return new String[]{"mp3", "ogg", "m4a"};
            case 8:
                flacEnabled = true;
                return new String[]{"flac"};
            case 9:
                mp3Enabled = true;
                flacEnabled = true;
                return new String[]{"mp3", "flac"};
            case 10:
                oggEnabled = true;
                flacEnabled = true;
                return new String[]{"ogg", "flac"};
            case 11:
                mp3Enabled = true;
                oggEnabled = true;
                flacEnabled = true;
                return new String[]{"mp3", "ogg", "flac"};
            case 12:
                m4aEnabled = true;
                flacEnabled = true;
                return new String[]{"m4a", "flac"};
            case 13:
                mp3Enabled = true;
                m4aEnabled = true;
                flacEnabled = true;
                return new String[]{"mp3", "m4a", "flac"};
            case 14:
                oggEnabled = true;
                m4aEnabled = true;
                flacEnabled = true;
                return new String[]{"ogg", "m4a", "flac"};
            case 15:
                mp3Enabled = true;
                oggEnabled = true;
                m4aEnabled = true;
                flacEnabled = true;
                return new String[]{"mp3", "ogg", "m4a", "flac"};
            case 16:
                mp3Enabled = true;
                oggEnabled = true;
                m4aEnabled = true;
                flacEnabled = true;
                apeEnabled = true;
                return new String[]{"mp3", "ogg", "m4a", "flac", "ape"};
            case 17:
                mp3Enabled = true;
                oggEnabled = true;
                m4aEnabled = true;
                flacEnabled = true;
                apeEnabled = true;
                wavEnabled = true;
                return new String[]{"mp3", "ogg", "m4a", "flac", "ape", "wav"};
            default:
                return new String[0];
        }
    }

    /**
     * Makes the next createPlayer use the Android player, and makes isSupported answer
     * supportedDefault until that call consumes the override.
     */
    public static void onQQPlayerError() {
        com.tencent.qqmusicsdk.log.PlayerLog.info("MediaPlayerFactory", "QQMediaPlayerError");
        playerState = 1;
    }

    public static void incrementErrorCount() {
        errorCount = errorCount + 1;
    }

    public static void resetErrorCount() {
        errorCount = 0;
    }

    /**
     * Maps the format from the last checkFormat to a number: mp3 1, ogg 2, m4a 3, ape 5, flac 6;
     * null, wav or anything else gives 0.
     */
    public static int getAudioFormatCode() {
        if (audioFormat != null) {
            if ("mp3".equals(audioFormat)) {
                return 1;
            }
            if ("ogg".equals(audioFormat)) {
                return 2;
            }
            if ("m4a".equals(audioFormat)) {
                return 3;
            }
            if ("ape".equals(audioFormat)) {
                return 5;
            }
            if ("flac".equals(audioFormat)) {
                return 6;
            }
            return 0;
        }
        return 0;
    }

    /**
     * A null model or OS version string is treated as empty, so the case-insensitive comparisons
     * cannot throw.
     */
    private static boolean isBlacklistedDevice() {
        String model = NetUtils.getModel();
        if (model == null) {
            model = "";
        }
        String firmware = NetUtils.getOsVersion();
        if (firmware == null) {
            firmware = "";
        }
        if (model.equalsIgnoreCase("8020") && firmware.equalsIgnoreCase("2.3.7")) {
            return true;
        }
        return false;
    }
}
