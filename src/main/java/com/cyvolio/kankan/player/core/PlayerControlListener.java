/*
 * Answers the controller callbacks for KankanPlayerView by reading and writing the view's shared
 * fields (playList, playMode, blocked, inAdvertisement, kankanSupported, referer) rather than
 * holding state of its own. Playback requests from playPrevious, playNext or the cover go to
 * playWithAd, which may fetch an ad through AdLoadPlayCallback before calling startPlay. startPlay
 * either plays an ad first, or picks a media player, sets up the loading view for the play type
 * and hands the URL to playUrl. The other members answer capability queries for the controller UI
 * and forward user actions to the host callback.
 */
package com.cyvolio.kankan.player.core;

import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.data.MovieType;
import com.alnolia.phone.data.local.VideoCollection;
import com.alnolia.phone.data.local.VideoCollectionDao;
import com.alnolia.phone.data.local.VideoFollow;
import com.alnolia.phone.data.local.VideoFollowDao;
import com.alnolia.logging.Log;
import com.alnolia.phone.advertisement.cache.AdLoadTask;
import com.alnolia.phone.advertisement.cache.AdManager;
import com.alnolia.phone.advertisement.cache.AdManager2;
import com.alnolia.phone.data.MovieTypes;
import com.alnolia.phone.data.ads.AdInfo;
import com.alnolia.phone.netalert.NetworkAlert;
import com.alnolia.phone.player.LocalPlayerItem;
import com.alnolia.phone.player.MoviePlayList;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.util.UiUtils;
import com.quavelio.app.AppResources;
import com.cyvolio.kankan.player.WakeLockHelper;
import com.cyvolio.kankan.player.engine.MediaPlayerControl;
import com.cyvolio.kankan.player.engine.PlayerFactory;
import com.cyvolio.kankan.player.util.PlayerUtils;

import java.util.Locale;
import java.util.Set;

/**
 * KankanPlayerView实现的控制栏回调监听接口
 */
class PlayerControlListener implements KankanControllerViewBase.ControllerListener {

	final KankanPlayerView playerView;
	
	PlayerControlListener(KankanPlayerView view) {
		playerView = view;
	}

	@Override
	public void start() {
		// isPrepared returns true in this class, so this body runs on every call.
		if (isPrepared()) {
			// The playback tracker is reset when starting after a user pause, with controls
			// hidden, or with a resume pending. After start it is updated only if the view reports
			// playing and the user has not paused.
			if (playerView.userPaused || !playerView.controlsVisible || playerView.resumePending) {
				playerView.playbackTracker.reset();
			}
			playerView.videoView.start();
			playerView.largeController.setPlaying(true);
			playerView.smallController.setPlayState(true);
			if (playerView.videoView.isPlaying() && !playerView.userPaused) {
				playerView.playbackTracker.update();
			}
			// The wake lock is acquired on every start; pause releases it unless blocked.
			WakeLockHelper.acquire();
		}
	}

	@Override
	public void pause() {
		// isSeeking returns true here, so each call updates the tracker before pausing the view
		// and setting both controllers to paused.
		if (isSeeking()) {
			playerView.playbackTracker.update();
			playerView.videoView.pause();
			playerView.largeController.setPlaying(false);
			playerView.smallController.setPlayState(false);
			// While blocked (the state startPlay logs as DLNA playback), the wake lock stays held
			// through a pause; otherwise it is released.
			if (playerView.blocked) {
				WakeLockHelper.acquire();
			} else {
				WakeLockHelper.release();
			}
		}
	}

	@Override
	public boolean playPrevious() {
		boolean result = false;
		// canSeekBackward gates the whole step; when it is false nothing happens and false is
		// returned.
		if (canSeekBackward()) {
			PlayItem playItem = playerView.playList.getCurrent();
			if (playItem != null) {
				playItem.getQuality();
				// A current item that reports isFinished is paused and passed back to playWithAd.
				// Otherwise the list steps back one item, or a toast says there is no previous
				// episode and false is returned. No ad is requested, since playWithAd gets false.
				boolean isRemote = playItem.isFinished();
				if (isRemote) {
					playItem.pause();
					// 切换集数=1
					result = playWithAd(playItem, 1, false);
				} else {
					boolean canJumpBack = playerView.playList.hasPrevious();
					if (canJumpBack) {
						playItem = playerView.playList.getPrevious();
						// 切换集数=1
						result = playWithAd(playItem, 1, false);
					} else {
						Toast.makeText(playerView.getContext(), playerView.getResources().getString(AppResources.StringIds.no_previous_episode),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
		return result;
	}

	@Override
	public boolean playNext() {
		boolean result = false;
		if (canSeekForward()) {
            if(playerView.inAdvertisement){

            }
            PlayItem playItem = playerView.playList.getCurrent();
            if (playItem != null) {
                playItem.getQuality();
                // A live current item is released and replayed itself; otherwise the list
                // advances, or a toast reports no next episode and false is returned. As in
                // playPrevious, playWithAd gets false, so no ad is requested.
                boolean isLive = playItem.isLive();
                if (isLive) {
                    playItem.release();
                    // 切换集数=1
                    if (playerView.blocked) {
                        result = playWithAd(playItem, 1, false);
                    } else {
                        result = playWithAd(playItem, 1, false);
                    }
                } else {
                    boolean canJumpForward = playerView.playList.hasNext();
                    if (canJumpForward) {
                        playItem = playerView.playList.getNext();
                        // 切换集数=1
                        if (playerView.blocked) {
                            result = playWithAd(playItem, 1, false);
                        } else {
                            result = playWithAd(playItem, 1, false);
                        }
                    } else {
                        Toast.makeText(playerView.getContext(), playerView.getResources().getString(AppResources.StringIds.no_next_episode),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
		}
		return result;
	}

	@Override
	public int getDuration() {
		return playerView.videoView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return playerView.videoView.getCurrentPosition();
	}

	@Override
	public void seekTo(int position) {
		// Captions are told of the drag after the seek so they can follow the new position;
		// captionHandler may be null.
		playerView.videoView.seekTo(position);
        if(playerView.captionHandler != null)
            playerView.captionHandler.onEventDragWhilePlay(playerView.playList);
	}

	@Override
	public boolean isPlaying() {
		return playerView.videoView.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return playerView.videoView.getBufferPercentage();
	}

	@Override
	public boolean isPrepared() {
		// These four state queries return true unconditionally, so start and pause never skip
		// their bodies.
		return true;
	}

	@Override
	public boolean isSeeking() {
		return true;
	}

	@Override
	public boolean isSeekable() {
		return true;
	}

	@Override
	public boolean isControllable() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
        // A local list with a previous item allows a step back. Otherwise only a MoviePlayList
        // qualifies, when its current item is finished or it has a previous item. Because && binds
        // tighter than ||, a null item still passes if hasPrevious is true.
        boolean result = true;
		if(PlayerUtils.isLocalPlayer(playerView.playList) && playerView.playList.hasPrevious()){
            result = true;
		}else {
			if(playerView.playList != null && playerView.playList instanceof MoviePlayList){
                PlayItem playItem = playerView.playList.getCurrent();
                if(playItem != null && playItem.isFinished() || playerView.playList.hasPrevious()){
                    result = true;
                }else {
                    result = false;
                }
            }else {
				result = false;
			}
		}
        return result;
	}

	@Override
	public boolean canSeekForward() {
		// Mirrors canSeekBackward using isLive and hasNext. Example: a MoviePlayList on its last
		// item allows a step forward only if that item is live.
		boolean result = true;
        if(PlayerUtils.isLocalPlayer(playerView.playList) && playerView.playList.hasNext()){
            result = true;
        }else {
            if(playerView.playList != null && playerView.playList instanceof MoviePlayList){
                PlayItem playItem = playerView.playList.getCurrent();
                if(playItem != null && playItem.isLive() || playerView.playList.hasNext()){
                    result = true;
                }else {
                    result = false;
                }
            }else {
                result = false;
            }
        }
        return result;
	}

	@Override
	public boolean startPlay(PlayItem playItem, int playType, boolean playAdvertisement) {
		boolean result = true;
		Log.d("播放广告:playAdvertisement = " + playAdvertisement);

        // In this method the fetched ad is used only for its placement; an OFFLINE_AD placement
        // lets the ad play without Wi-Fi.
        AdInfo adInfo = AdManager2.getInstance().fetchAd(playerView.getContext());
        boolean isOfflineAd = false;
        if (adInfo != null) {
            isOfflineAd = adInfo.placement == AdInfo.AdPlacement.OFFLINE_AD ? true : false;
        }
		// Example: with hasAdvertisement and playAdvertisement both true, Wi-Fi off and an
		// OFFLINE_AD placement, isOnlinePlay is true and ad 0 plays. With any other placement and
		// no Wi-Fi, the code falls through to normal playback.
		if (playerView.hasAdvertisement && playAdvertisement) {

            boolean isOnlinePlay = false;
            if (isOfflineAd)
                isOnlinePlay = true;
            else {
                NetworkAlert networkAlert = NetworkAlert.getInstance();
                isOnlinePlay = networkAlert.isWifiConnected(playerView.getContext());
            }

            if (isOnlinePlay) {
                playerView.videoView.setHardwareDecodeChecker(new AdPlaybackCallback(this));
                // The item and play type are stored in currentItem and currentIndex, and the
                // method returns true without preparing content. This branch runs before the null
                // check, so a null item can be stored.
                playerView.currentItem = playItem;
                playerView.currentIndex = playType;
                playerView.playAdvertisement(0);
                WakeLockHelper.acquire();
                return result;
            }
		}

        if (playItem == null) {
            result = false;
        } else {
            WakeLockHelper.acquire();
            String url = playItem.getUrl();
            int quality = playItem.getQuality();
            int index = playItem.getIndex();
            // Without kankan support only the quality 0 URL is used. If that URL is empty, the
            // user sees an unsupported-video toast, the host is told the play mode, and the method
            // returns true without playing.
            if (!playerView.kankanSupported) {
                Log.d("设备不支持kankan播放器架构");
                url = playItem.getUrlForQuality(0);
                if (TextUtils.isEmpty(url)) {
                    UiUtils.showToast(playerView.activity, playerView.getResources().getString(AppResources.StringIds.unsupported_video), 1);
                    playerView.callback.onPlayStateChanged(playerView.playMode);
                    return result;
                }
                quality = 0;
            }
            // Player selection: every branch before the blocked check picks class 1, and the
            // blocked check runs last, so it overrides them with class 2. If the URL is empty and
            // the item is neither local nor remote, mediaPlayerImpl keeps its previous value.
            if (PlayerUtils.isLocalController(playItem)) {
                Log.d("播放类型:本地视频");
                playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
            } else if (PlayerUtils.isRemoteController(playItem)) {
                Log.d("播放类型:网络视频");
                playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
            }
            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase(Locale.US).endsWith(".xv")) {
                    Log.d("播放类型:xv视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else if (url.toLowerCase(Locale.US).endsWith(".flv")) {
                    Log.d("播放类型:flv视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else if (url.toLowerCase(Locale.US).endsWith(".mkv")) {
                    Log.d("播放类型:mkv视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else if (url.toLowerCase(Locale.US).endsWith(".rmvb")) {
                    Log.d("播放类型:rmvb视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else if (url.toLowerCase(Locale.US).endsWith(".avi")) {
                    Log.d("播放类型:avi视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else if (url.toLowerCase(Locale.US).endsWith(".mp4")) {
                    Log.d("播放类型:mp4视频");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                } else {
                    Log.d("播放类型:未知格式");
                    playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
                }
            }
            if (!playerView.kankanSupported) {
                Log.d("播放类型:低端机播放架构模式");
                playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(1);
            }
            if (playerView.blocked) {
                Log.d("播放类型:.DLNA播放");
                playerView.mediaPlayerImpl = PlayerFactory.getPlayerClass(2);
            }
            // Play types, as the logs name them: 0 first play, 1 episode switch, 2 quality switch,
            // 3 replay after completion, 4 replay after error, 5 and 6 DLNA enter and exit. Any
            // other value just gets the default loading text.
            if (playType == 0) {
                Log.d("playType>>首次播放");
                playerView.firstPlay = true;
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            } else if (playType == 1) {
                Log.d("playType>>切换集数");
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
                if (playerView.callback != null) {
                    playerView.callback.onItemStarted(playItem);
                }
            } else if (playType == 2) {
                Log.d("playType>>切换清晰度");
                // A quality switch records the current position in seekPosition before the new URL
                // is played.
                playerView.seekPosition = getCurrentPosition();
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.switching_quality));
                if (playerView.callback != null) {
                    playerView.callback.onItemPrepared(playItem);
                }
            } else if (playType == 3) {
                Log.d("playType>>完成后重播");
                // Both replay types set startPosition and seekPosition to 0.
                playerView.startPosition = 0;
                playerView.seekPosition = 0;
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            } else if (playType == 4) {
                Log.d("playType>>错误后重播");
                playerView.startPosition = 0;
                playerView.seekPosition = 0;
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            } else if (playType == 5) {
                Log.d("playType>>DLNA进入时播放");
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            } else if (playType == 6) {
                Log.d("playType>>DLNA退出时播放");
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            } else {
                Log.d("playType>>未知播放");
                playerView.loadingView.setTitle(playItem.getDisplayTitle());
                playerView.loadingView.setMessage(playerView.getResources().getString(AppResources.StringIds.loading_video));
            }
            // preparePlayback runs after the loading view is set, and before captions are started
            // and playUrl is called; the method returns playUrl's result.
            playerView.preparePlayback();
            Log.d("播放>>quality,index = %d - %d ", quality, index);
            Log.d("播放>>url origin = %s ", url);
            Log.d("播放>>MediaPlayerImpl >> %s ", playerView.mediaPlayerImpl.toString());
            if (playerView.captionHandler != null) {
                playerView.captionHandler.onEventStartPlay(playerView.playList);
            }
            result = playerView.playUrl(url);
        }
        return result;

	}
	
	@Override
	public void switchMode(int type) {
		// A request for the current mode, or any request while hideControls is set, is ignored.
		if (playerView.playMode == type || playerView.hideControls) {
			// nothing changed, nor is it allowed
		} else if (PlayerUtils.isTypeZero(type)) {
			// A mode change applies only when playIndex accepts the type. Type zero then rotates
			// to 270 and shows the cover close; type one rotates to 0 and hides the close when
			// flag E is set. Both cover calls sit inside the callback null check.
			if (playerView.playIndex(type)) {
				playerView.applyOrientation(270);
				if (playerView.callback != null) {
					playerView.callback.onProgress(0);
					playerView.coverView.showClose();
				}
			}
		} else if (PlayerUtils.isTypeOne(type)) {
			if (playerView.playIndex(type)) {
				playerView.applyOrientation(0);
				if (playerView.callback != null) {
					playerView.callback.onProgress(1);
					if(PlayerUtils.getFlagE())
						playerView.coverView.hideClose();
				}
			}
		}
	}

	@Override
	public boolean canDownload(PlayItem item) {
		// Requires kankan support, an unblocked player and a playable LocalPlayerItem; a null item
		// fails the instanceof test.
		boolean result = playerView.kankanSupported && !playerView.blocked && item != null;
		result = result && item instanceof LocalPlayerItem && item.isPlayable();
		return result;
	}
	
	@Override
	public boolean isDownloading(PlayItem item) {
		return item != null && item instanceof LocalPlayerItem && ((LocalPlayerItem) item).hasDownloadTask();
	}
	@Override
	public boolean download(PlayItem item) {
		boolean result = false;
		// Items that cannot be downloaded, or are offline, get a toast and false.
		if (canDownload(item)
				&& !isOfflineItem(item)) {
			if (!isDownloading(item))
				result = isDownloading(item);
		} else
			playerView.showToast("此视频不支持下载！");
		return result;
	}

	@Override
	public boolean canShowRelated() {
		// Related content needs an unblocked player, a referer other than 105, 106 or 108 (null
		// allowed), a remote list, and a movie type that is not short video.
		boolean result = !playerView.blocked
			&&	(playerView.referer == null || (!playerView.referer.equals("106") && !playerView.referer.equals("105") && !playerView.referer.equals("108")))
			&& playerView.playList != null
			&& PlayerUtils.isRemotePlayer(playerView.playList)
			&& !MovieType.isShortVideo(playerView.playList.getMovieInfo().type);
		
		return result;
	}

	@Override
	public boolean isShareEnabled() {
		boolean result = !playerView.blocked &&(playerView.referer == null || !playerView.referer.equals("108"));
		result = false;
		return result;
	}

	@Override
	public boolean isReportEnabled() {
		return false;
	}

	@Override
	public boolean share(PlayItem item) {
		// Forwards the item through callback.onItemSwitched and returns true whether or not a
		// callback exists.
		if(playerView.callback != null) {
			playerView.callback.onItemSwitched(item);
		}
		return true;
	}
	@Override
	public boolean isCollectEnabled() {
		boolean result = !playerView.blocked &&(playerView.referer == null || !playerView.referer.equals("108"));
		result = false;
		return result;
	}

	@Override
	public boolean isCollected() {
		boolean result = false;
		PlayItem playItem = playerView.playList.getCurrent();
		// The current item's video id is looked up in the collection table; only a stored record
		// that is not new counts as collected.
		if(playItem != null && PlayerUtils.isRemoteController(playItem)){
			int movieid = ((LocalPlayerItem) playItem).getVideoId();

			VideoCollectionDao videoCollDao = new VideoCollectionDao();
			VideoCollection record = videoCollDao.getVideoCollection(movieid);
			if(record != null && !record.isNewRecord())
				result = true;
		}
		return result;
	}
	@Override
	public boolean isFollowEnabled() {
		boolean result = !playerView.blocked &&(playerView.referer == null || !playerView.referer.equals("108"));
		result = false;
		return result;
	}

	@Override
	public boolean isFollowed() {
		boolean result = false;
		PlayItem playItem = playerView.playList.getCurrent();
		if(playItem != null && PlayerUtils.isRemoteController(playItem)){
			int movieid = ((LocalPlayerItem) playItem).getVideoId();
			// Same test as isCollected, against the follow table.
			VideoFollowDao videoFollowDao = new VideoFollowDao();
			VideoFollow record = videoFollowDao.findByMovieId(movieid);
			if(record != null && !record.isNewRecord())
				result = true;
		}
		return result;
	}
	@Override
	public boolean collect(PlayItem item) {
		// collect and follow report through callback.onItemStopped and onItemFailed respectively,
		// and both return true even with no callback set.
		if(playerView.callback != null) {
			playerView.callback.onItemStopped(item);
		}
		return true;
	}

	@Override
	public boolean follow(PlayItem item) {
		if(playerView.callback != null) {
			playerView.callback.onItemFailed(item);
		}
		return true;
	}

	@Override
	public boolean canSwitchQuality() {
		boolean result = false;
		// Example: kankan supported, a remote list, and a remote-controller current item of a
		// non-short type whose getQualities returns {1, 2} give true. An empty or null set gives
		// false.
		boolean isRemotePlayer = (playerView.kankanSupported
				&& playerView.playList != null && PlayerUtils
				.isRemotePlayer(playerView.playList));
		if (isRemotePlayer) {
			PlayItem item = playerView.playList.getCurrent();
			boolean isShort = MovieType.isShortVideo(playerView.playList.getMovieInfo().type);
			boolean flag = item != null && 
						PlayerUtils.isRemoteController(item) && !isShort;
			
			if (flag) {
				Set<Integer> partCanStreams = item.getQualities();
				if(partCanStreams != null && partCanStreams.size() > 0)
					result = true;
			}
		}
		return result;
	}
	@Override
	public boolean canSelectEpisode() {
		boolean result = false;
		// Episode selection needs an unblocked player and a local or remote list holding more than
		// one item.
		if(!playerView.blocked){		
			if(PlayerUtils.isLocalPlayer(playerView.playList)
					&& playerView.playList.getCount() > 1)
				result = true;
			else if(playerView.playList != null && PlayerUtils.isRemotePlayer(playerView.playList)
					&& playerView.playList.getCount() > 1)
				result = true;
		}
		return result;
	}

	@Override
	public boolean isCaptionEnabled() {
		return true;
	}

	@Override
	public MediaPlayerControl getMediaPlayerControl() {
		return playerView.videoView.getMediaPlayer();
	}

	@Override
	public int getPlayMode() {
		return playerView.playMode;
	}

	@Override
	public void onBack(int mode) {
		// When flag D is set and a callback exists, back reports state 1 and switches to mode 1,
		// whatever mode was passed.
		if (PlayerUtils.getFlagD() && playerView.callback != null) {
			playerView.callback.onPlayStateChanged(1);
			playerView.controllerCallback.switchMode(1);
		} else if (PlayerUtils.isTypeZero(mode)) {
			if (playerView.hideControls) {
				if (playerView.inAdvertisement) {

				}
				if (playerView.callback != null)
					playerView.callback.onPlayStateChanged(mode);
			} else {
				playerView.controllerCallback.switchMode(1);
			}
		} else if (PlayerUtils.isTypeOne(mode)) {
			if (playerView.inAdvertisement) {

			}
			if (playerView.callback != null)
				playerView.callback.onPlayStateChanged(mode);
		}
	}

	@Override
	public boolean isVolumeEnabled() {
		return true;
	}

	@Override
	public boolean canPlay(PlayItem item) {
		return true;
	}

	@Override
	public void onControllerShown(int position) {
		// Both controller visibility handlers do nothing while blocked. The banner is hidden when
		// controls appear for a shareable list whose current item is downloadable.
		if(!playerView.blocked){
			if(playerView.playList != null && playerView.playList.isShareable()
					&& playerView.playList.getCurrent().isDownloadable()){
				playerView.bannerView.hide();
			}
			if(playerView.callback != null)
				playerView.callback.onFullScreenChanged(true);
		}
	}

	@Override
	public void onControllerHidden(int mode) {
		if(!playerView.blocked){
			// The banner reappears only under the same list conditions, and only in type-one mode
			// or in type-zero mode without a navigation bar.
			if(playerView.playList != null && playerView.playList.isShareable()
					&& playerView.playList.getCurrent().isDownloadable() && (PlayerUtils.isTypeOne(playerView.playMode) 
					|| (PlayerUtils.isTypeZero(playerView.playMode) && !playerView.hasNavBar))){
				playerView.bannerView.show();
			}
			if(playerView.callback != null)
				playerView.callback.onFullScreenChanged(false);
		}
	}

    /**
     * Before an item switch the play record is saved and any loaded captions are cleared, so the
     * old item's captions are not shown.
     */
    @Override
    public void onItemChanged(PlayItem item, PlayItem playItem) {
        //保存播放进度
        playerView.savePlayRecord();

        if(playerView.inAdvertisement){

        }

        if(playerView.captionView != null)
            playerView.captionView.clearCaptions();
    }

    @Override
    public void setLocked(boolean bool) {
        // Only a real change of lock state is stored.
        if (playerView.playerLocked != bool) {
            playerView.playerLocked = bool;
            if (playerView.playerLocked) {
            }
        }
    }

	@Override
	public void refreshState(){
        if(playerView.inAdvertisement) {

        }else if(playerView.blocked){

        }else if(playerView.inAdvertisement) {

        }
    }

    @Override
    public boolean isInAdvertisement(){
        return playerView.inAdvertisement;
    }

    @Override
    public boolean playWithAd(PlayItem playItem, int nType, boolean playAdvertisement) {

        if (playAdvertisement) {
            AdLoadTask.AdLoadCallback adLoadCallback = null;

            int movieID = 0;
            int partID = 0;
            boolean isOfflineAd = false;
            boolean isLoadingAd = false;

            // A remote list loads an ad only on Wi-Fi and only for free titles (isFree); a
            // local list always loads, flagged for offline ads. Otherwise play starts at once.
            if (PlayerUtils.isRemotePlayer(playerView.playList)
                    && NetworkAlert.isWifiConnected(playerView.getContext())
                    && playerView.playList.getMovieInfo().isFree) {
                movieID = playItem.getMovieId();
                partID = playItem.getPartId();
                isLoadingAd = true;
            } else if (PlayerUtils.isLocalPlayer(playerView.playList)) {
                // For local lists the offline-ad flag is taken from playList.isLoginRequired().
                isOfflineAd = playerView.playList.isLoginRequired();
                movieID = playItem.getMovieId();
                partID = playItem.getPartId();
                isLoadingAd = true;
            }

            // When an ad is requested, AdLoadPlayCallback receives the result and calls startPlay
            // itself; otherwise startPlay runs directly. This method returns true on every path.
            if (isLoadingAd) {
                // Channel type is the name mapped from the movie type; the category id comes from
                // the same movie info.
                String channeltype = MovieTypes.nameOf(playerView.playList.getMovieInfo().type);
                adLoadCallback = new AdLoadPlayCallback(this, playItem, nType, playAdvertisement);
                AdManager.getInstance().getSyncMovieAdvertisement(movieID, partID, channeltype,
                        playerView.playList.getMovieInfo().categoryId, isOfflineAd, adLoadCallback);
            } else {
                startPlay(playItem, nType, playAdvertisement);
            }
        } else {
            startPlay(playItem, nType, playAdvertisement);
        }
        return true;
    }

    @Override
    public void onControllerAttached() {

    }

    @Override
    public void onControllerDetached() {

    }

    @Override
    public boolean isOfflineItem(PlayItem playItem){
        // An item counts as offline only with kankan support, an unblocked player, and a
        // LocalPlayerItem that reports isOffline.
        return playerView.kankanSupported && !playerView.blocked && (playItem != null && playItem instanceof LocalPlayerItem && playItem.isOffline());
    }

    @Override
    public boolean isExternalSource(){
        // Referers 108 and 110 mark an external source; a null referer means not external.
        return playerView.referer != null && (playerView.referer.equals("108") || playerView.referer.equals("110"));
    }

    @Override
    public void showNotice(boolean flag) {
        // The notice is not shown while an ad is playing.
        if (!isInAdvertisement())
            playerView.noticeView.show(flag, this, playerView.playList);
    }
}
