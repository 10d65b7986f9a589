/*
 * Holds a fixed table of fifteen native libraries as three public arrays aligned by index, so the
 * same index in each gives one library's name, its download address and a 32-hex-digit string;
 * with no methods, callers index the arrays directly.
 */
package com.tencent.mediaplayer;

public class SoDownloadConfig
{
  /**
   * Entry i pairs with SO_NAME[i] and SO_URL[i], so reordering one array without the others
   * mismatches every shifted entry.
   */
  public static final String[] SO_MD5 = {
    "5896c660d3d7599d587dbb751058c6eb", 
    "0a194e91331f8bd27b036173089c48b3", 
    "8ca6256e3401ac56ecee64c6ce80c5bf", 
    "90bb71505e2a48777d0d5bd6288d639c", 
    "8366859e84306f711704ea47c8c598f9", 
    "3931857c66ba040312b554006a451620", 
    "4813b894168cc2c1fb2dd0e23bf821b4", 
    "59e109d9fdbd3596b5bd7b9155f73b7a", 
    "5fbff4585227e16a08c426e8a819ac36", 
    "e56b26023eef9b0710aa64cf731e2504", 
    "17ec20c5c9beb0406a2cf7ade2831547", 
    "62c173480e336452efb0ae620f4d859e", 
    "0fec3cd9976366187aef4e78739e3861", 
    "d242894485d2c59e5b55bd289d1532c5", 
    "f0c16acd4d9a4d881a81118f966c9bbe" };
  /**
   * Bare names without the lib prefix or .so suffix, with each entry's index given in the trailing
   * comments.
   */
  public static final String[] SO_NAME = {
    "ape", "apev7a", "qmfaad2", "qmfaad2fpu", // 0, 1, 2, 3
    "qmflac", "qmmpg123", "qmvorbis", "image_filter_common", // 4, 5, 6, 7
    "image_filter_common_v7a", "image_filter_gpu", "image_filter_gpu_v7a", "videobase", // 8, 9, 10, 11
    "videobase_v7a", "MusicWrapper", "QAFP" }; // 12, 13, 14
  /**
   * Each address ends in lib plus the matching SO_NAME entry plus .so; index 0, ape, gives
   * libape.so.
   */
  public static final String[] SO_URL = {
    "http://downloads.example/m/clientfile/20150409/libape.so",
    "http://downloads.example/m/clientfile/20150409/libapev7a.so",
    "http://downloads.example/m/clientfile/20150409/libqmfaad2.so",
    "http://downloads.example/m/clientfile/20150409/libqmfaad2fpu.so",
    "http://downloads.example/m/clientfile/20150318/libqmflac.so",
    "http://downloads.example/m/clientfile/20150318/libqmmpg123.so",
    "http://downloads.example/m/clientfile/20150318/libqmvorbis.so",
    "http://downloads.example/m/clientfile/20150506/libimage_filter_common.so",
    "http://downloads.example/m/clientfile/20150506/libimage_filter_common_v7a.so",
    "http://downloads.example/m/clientfile/20150506/libimage_filter_gpu.so",
    "http://downloads.example/m/clientfile/20150506/libimage_filter_gpu_v7a.so",
    "http://downloads.example/m/clientfile/20150506/libvideobase.so",
    "http://downloads.example/m/clientfile/20150506/libvideobase_v7a.so",
    "http://downloads.example/m/clientfile/20150618/libMusicWrapper.so",
    "http://downloads.example/m/clientfile/20150618/libQAFP.so" };
}
