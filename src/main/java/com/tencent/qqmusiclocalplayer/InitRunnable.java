/*
 * Runs MusicApplication.initComponents, then clears AppState.isInitializing in a finally block, so
 * the flag clears even when initialization throws.
 */
package com.tencent.qqmusiclocalplayer;

class InitRunnable implements Runnable {
	
	final MusicApplication app;
	
	InitRunnable(MusicApplication app) {
		this.app = app;		
	}
	
	@Override
	public void run() {
        try {
            app.initComponents();
        } finally {
            com.tencent.music.common.AppState.isInitializing = false;
        }
	}

}
