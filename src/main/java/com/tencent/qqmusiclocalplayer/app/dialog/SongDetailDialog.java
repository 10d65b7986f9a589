/*
 * Shows a song's details in a custom view inside a MaterialDialog. Name, singer and album are
 * editable; type, bitrate, sample rate, date, size, duration and path are read-only. Each value
 * comes first from the SongInfo passed to newInstance. Duration, size and type fall back to the
 * file or the player's audio information, and the unknown string is shown when nothing usable is
 * found. The three edit fields stay reachable so SongDetailSaveCallback can read them when confirm
 * is pressed.
 */
package com.tencent.qqmusiclocalplayer.app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mediaplayer.AudioInformation;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.scan.AudioDurationReader;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 歌曲详情弹窗
 */
public class SongDetailDialog extends DialogFragment {

    /**
     * Fields are filled once in onCreateDialog() from the SongInfo passed to newInstance.
     */
    private TextView fileTypeView;
    private TextView codeRateView;
    private TextView frequencyView;
    private TextView addDateView;
    private TextView fileSizeView;
    private TextView durationView;
    private TextView fileLocationView;
    /**
     * Package-private so SongDetailSaveCallback can read the edited text on confirm.
     */
    EditText songNameEdit;
    EditText singerNameEdit;
    EditText albumNameEdit;

    /**
     * The song travels under the key "song", which onCreateDialog() reads back; both places must use the same
     * key.
     */
    public static SongDetailDialog newInstance(SongInfo song) {
        SongDetailDialog dialog = new SongDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the view is handed to the builder as a custom view.
        View contentView = inflater.inflate(R.layout.dialog_song_detail_layout, null);
        songNameEdit = (EditText) contentView.findViewById(R.id.song_name);
        singerNameEdit = (EditText) contentView.findViewById(R.id.singer_name);
        albumNameEdit = (EditText) contentView.findViewById(R.id.album_name);
        fileTypeView = (TextView) contentView.findViewById(R.id.file_type);
        codeRateView = (TextView) contentView.findViewById(R.id.code_rate);
        frequencyView = (TextView) contentView.findViewById(R.id.frequency);
        addDateView = (TextView) contentView.findViewById(R.id.add_date);
        fileSizeView = (TextView) contentView.findViewById(R.id.file_size);
        durationView = (TextView) contentView.findViewById(R.id.duration_time);
        fileLocationView = (TextView) contentView.findViewById(R.id.file_location);
        // Requires a dialog built by newInstance, since song is dereferenced without a null check.
        SongInfo song = getArguments().getParcelable("song");
        String filePath = song.getFilePath();
        // 歌名
        if (song.getName() != null && !song.getName().equals("")) {
            songNameEdit.setText(song.getName());
        } else {
            songNameEdit.setHint(R.string.dialog_song_detail_unknown);
        }
        // 歌手名
        if (song.getSinger() != null && !song.getSinger().equals("")) {
            singerNameEdit.setText(song.getSinger());
        } else {
            singerNameEdit.setHint(R.string.dialog_song_detail_unknown);
        }
        // 专辑名
        if (song.getAlbum() != null && !song.getAlbum().equals("")) {
            albumNameEdit.setText(song.getAlbum());
        } else {
            albumNameEdit.setHint(R.string.dialog_song_detail_unknown);
        }
        // 时长（优先用songinfo中的时长，没有时再从文件读取）
        if (song.getDuration() > 0) {
            durationView.setText(AppUtil.formatDuration(song.getDuration()));
        } else if (filePath != null && !filePath.equals("")){
            durationView.setText(AppUtil.formatDuration(AudioDurationReader.getInstance()
                    .getDuration(filePath)));
        } else {
            durationView.setText(R.string.dialog_song_detail_unknown);
        }
        // 文件位置
        if (filePath != null && !filePath.equals("")){
            fileLocationView.setText(filePath);
        } else {
            fileLocationView.setText(R.string.dialog_song_detail_unknown);
        }
        // 添加日期
        if (song.getCreateDate() > 0) {
            // Date treats getCreateDate as epoch milliseconds. Formatting uses the device's
            // default locale and time zone.
            Date date = new Date(song.getCreateDate());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            addDateView.setText(sdf.format(date));
        } else {
            addDateView.setText(R.string.dialog_song_detail_unknown);
        }
        // 文件大小
        if (song.getFilesize() > 0) {
            // Bytes become megabytes rounded to two decimals. For example, 3,500,000 bytes / 1024
            // / 1024 = 3.33786, times 100 = 333.786, which rounds to 334 and divides back to 3.34,
            // shown as "3.34M".
            float fileSize = (float) (Math.round(song.getFilesize() / 1024f / 1024f * 100) / 100.0);
            fileSizeView.setText(fileSize + "M");
        } else {
            // With no stored size, the file is measured. File.length() returns 0 for a missing
            // file or an empty path, which leads to the unknown string.
            File file = new File(filePath != null ? filePath : "");
            long filesize = file.length();
            if (filesize > 0) {
                float fileSize = (float) (Math.round(filesize / 1024f / 1024f * 100) / 100.0);
                fileSizeView.setText(fileSize + "M");
            } else {
                fileSizeView.setText(R.string.dialog_song_detail_unknown);
            }
        }
        // 文件类型（优先用songinfo中的类型）
        if (song.getAudioType() != null && !song.getAudioType().equals("")) {
            fileTypeView.setText(song.getAudioType());
        } else {
            AudioInformation information = null;
            try {
                information = PlayerHelper.getInstance().getAudioInformation(song.getFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (information != null) {
                String audioType = information.getFormat();
                if (audioType != null && !audioType.equals("")) {
                    fileTypeView.setText(audioType);
                } else {
                    fileTypeView.setText(R.string.dialog_song_detail_unknown);
                }
            } else {
                fileTypeView.setText(R.string.dialog_song_detail_unknown);
            }
        }
        // 码率
        AudioInformation information = null;
        try {
            // A separate lookup is needed because the earlier variable is scoped to the type
            // branch and is skipped when the song already carries a type.
            information = PlayerHelper.getInstance().getAudioInformation(song.getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without audio information, the bitrate and sample-rate views are left as the layout sets
        // them.
        if (information != null) {
            int bitrate = information.getBitrate();
            if (bitrate > 0) {
                // The value is shown as returned with a unit suffix; for example, 320 becomes
                // "320Kbps", and a 44100 sample rate becomes "44100Hz".
                codeRateView.setText(bitrate + "Kbps");
            } else {
                codeRateView.setText(R.string.dialog_song_detail_unknown);
            }
            // 频率
            long frequency = information.getSampleRate();
            if (frequency > 0) {
                frequencyView.setText(frequency + "Hz");
            } else {
                frequencyView.setText(R.string.dialog_song_detail_unknown);
            }
        }
        // Confirm hands the same song to SongDetailSaveCallback. Cancel has no callback attached.
        return new MaterialDialog.Builder(getActivity()).title(getResources().getString(R.string.dialog_song_detail_title))
                .contentGravity(GravityEnum.CENTER)
                .customView(contentView, true)
                .positiveText(getResources().getString(R.string.dialog_song_detail_confirm))
                .onPositive(new SongDetailSaveCallback(this, song))
                .negativeText(getResources().getString(R.string.dialog_song_detail_cancel))
                .build();
    }
}
