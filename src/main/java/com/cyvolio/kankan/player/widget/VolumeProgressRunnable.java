/*
 * Applies a progress value computed earlier to the volume bar; posting it through the bar runs
 * setProgress on the UI thread.
 */
package com.cyvolio.kankan.player.widget;

class VolumeProgressRunnable implements Runnable {
	 final VolumePopup owner;
	 //进度条的进度，不是百分比
	 final int progress;
	 
	 VolumeProgressRunnable( VolumePopup owner, int progress ){
		 this.owner = owner;
		 this.progress = progress;
	 }
	 
	 @Override
	 public void run(){
		 owner.volumeBar.setProgress(this.progress);
	 }
}
