/*
 * Holds the screen size and density stored by setScreenMetrics; AlbumSingerImageUrls reads the
 * width to choose its image tier.
 */
package com.tencent.music.common;

public final class ScreenMetrics {
    private static float density = 1.0f;
    private static int screenWidth;
    private static int screenHeight;
    private static int tileSizeLarge = Integer.MIN_VALUE;
    private static int tileSizeSmall = Integer.MIN_VALUE;
    
    /**
     * Width is always stored as the shorter side, so (1920, 1080, 3.0f) stores width 1080 and
     * height 1920. That gives tile sizes (int)(9600/36f) = 266 and (int)(1920/72f) = 26.
     */
    public static void setScreenMetrics(int width, int height, float density) {
    	if (width < height) {
    		screenWidth = width;
    		screenHeight = height;
    	} else {
    		screenWidth = height;
    		screenHeight = width;
    	}
    	ScreenMetrics.density = density;
    	
        tileSizeLarge = (int) (screenHeight * 5 / (ScreenMetrics.density * 12.0f));
        tileSizeSmall = (int) (screenHeight / (ScreenMetrics.density * 24.0f));
    }

    public static float getDensity() {
        return density;
    }

	public static int getScreenWidth() {
		return screenWidth;
	}
}
