/*
 * Hosts a YiPlayerFragment in a 16:9 container and offers buttons that start PlayerActivity with
 * typed or fixed movie and sub IDs, open a web player, show a raw HTTP response, or load a random
 * movie's episode list into the fragment. onCreate inflates the layout, and clearSubscriptions
 * then binds the views, sizes the container, adds the fragment, starts a background read of movie
 * IDs from a file and creates an orientation listener. onResume and onPause switch that listener
 * on and off. The PlayModeListener callbacks swap the container between portrait and full-screen
 * landscape.
 */
package com.alnolia.yiplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnolia.phone.autotest.TestYiPlayerActivity;
import com.alnolia.phone.data.Movie;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.app.KankanBaseStartupActivity;
import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.video.play.view.PlayerActivity;
import com.alnolia.ttkk.video.web.WebPlayActivity;
import com.alnolia.yiplayer.data.EpisodeList;
import com.alnolia.yiplayer.data.EpisodeListStore;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okrx.RxAdapter;
import com.alnolia.ttkk.utils.ToastUtil;
import com.alnolia.logging.Logger;
import rx.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;
import rx.functions.Action1;

public class TestPlayerActivity extends KankanBaseStartupActivity implements View.OnClickListener, MediaController.PlayModeListener {

	private static final String TAG8 = "TestPlayerActivity";

	private FrameLayout playerContainer;
	private Button nextMovieButton;

	private FragmentManager fragmentManager;
	private YiPlayerFragment playerFragment;
	private Gson gson;

	/**
	 * Filled on a background thread by loadMovieIds and read on the main thread in onClick; it
	 * stays null until a load gets past opening the file.
	 */
	private ArrayList<Integer> movieIds;
	private MovieIdLoadTask loadTask;

	/**
	 * The randomly picked ID, passed as the second argument when building the episode URL.
	 */
	private int currentMovieId;
	/**
	 * The portrait params are the container's own params object, edited in place; the landscape
	 * params fill the parent; onPortraitMode and onLandscapeMode switch between them.
	 */
	private LayoutParams portraitLayoutParams;
	private LayoutParams landscapeLayoutParams;
	private Button playLongVideoButton;
	private Button playShortVideoButton;
	private Button playNoCopyrightButton;
	private EditText inputEditText;
	private Button functionTestButton;
	private TextView resultTextView;
	private Button playWebVideoButton;
	private OrientationEventListener orientationListener;


	/**
	 * Never reassigned here, so 0 is always the first argument to getEpisodesUrlFromId.
	 */
	private int movieId = 0;

	private boolean subEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_player);
		// Must run after setContentView, because every findViewById call it makes needs the
		// inflated layout.
		clearSubscriptions();
	}

	private void clearSubscriptions() {
		playerContainer = (FrameLayout) findViewById(R.id.fl_player_container);
		nextMovieButton = (Button) findViewById(R.id.btn_next_movie);
		nextMovieButton.setOnClickListener(this);

		playLongVideoButton = (Button) findViewById(R.id.btn_play_long_video);

		inputEditText = (EditText) findViewById(R.id.edit_text);
		functionTestButton = (Button) findViewById(R.id.btn_function_test);
		resultTextView = (TextView) findViewById(R.id.tv_show);

		playWebVideoButton = (Button) findViewById(R.id.btn_play_web_video);

		playLongVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String input = inputEditText.getText().toString();
				// Fallback IDs used when the input does not hold two integers.
				int movieIDInt = 98401;
				int subIDInt = 538621;
				// Input format: "movieId,subId"
				String[] IDs = input.split(",");
				// split never returns null. Exactly two parts replace the default IDs
				// 98401/538621. Any other count, or a part that is not an integer, keeps them.
				if (null != IDs && IDs.length == 2) {
					try {
						// The movie ID is parsed into a temporary first so that both IDs change
						// together: "123,abc" fails on the second part and keeps both 98401 and
						// 538621.
						int parsedMovieId = Integer.parseInt(IDs[0].trim());
						subIDInt = Integer.parseInt(IDs[1].trim());
						movieIDInt = parsedMovieId;
					} catch (NumberFormatException e) {
						Logger.log(TAG8, "invalid input: " + input);
					}
				}

				Intent intent = new Intent(TestPlayerActivity.this, PlayerActivity.class);
				intent.putExtra("play_page_type", 1);
				intent.putExtra("movie_id", movieIDInt);
				intent.putExtra("sub_id", subIDInt);
				TestPlayerActivity.this.startActivity(intent);
			}
		});

		playShortVideoButton = (Button) findViewById(R.id.btn_play_short_video);
		playNoCopyrightButton = (Button) findViewById(R.id.btn_play_no_copyright_video);
		playShortVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TestPlayerActivity.this, PlayerActivity.class);
				intent.putExtra("play_page_type", 4);
				intent.putExtra("movie_id", 92243);
				intent.putExtra("sub_id", 524435);
				TestPlayerActivity.this.startActivity(intent);
			}
		});
		playNoCopyrightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(TestPlayerActivity.this, PlayerActivity.class);
				intent.putExtra("play_page_type", 3);
				intent.putExtra("movie_id", 92243);
				intent.putExtra("sub_id", 524435);
				TestPlayerActivity.this.startActivity(intent);
			}
		});



		functionTestButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the raw response body in the result view, or the exception message if the
				// request fails.
				GetRequest request = OkGo.get("http://api.pad.video.example/movie.php?movie_id=84501&mod=subdetail");
				request.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {

						showResult(s, call, response);
					}

					public void showResult(String s, Call call, Response response) {

						resultTextView.setText(s);
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						resultTextView.setText(e.getMessage());
					}
				});
			}
		});

		playWebVideoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String input = inputEditText.getText().toString();
				// Empty input falls back to the default URL; any other text is passed on as the
				// URL without checks.
				String url = TextUtils.isEmpty(input) ? "http://www.video.example" : input;

				Intent intent = new Intent(TestPlayerActivity.this, WebPlayActivity.class);
				intent.putExtra("play_url", url);
				TestPlayerActivity.this.startActivity(intent);
			}
		});

		gson = new Gson();

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// 16:9 player area in portrait
		int height = (int) (dm.widthPixels * 9d / 16d);
		// The cast needs the container's parent to be a LinearLayout, since these are LinearLayout
		// params.
		portraitLayoutParams = (LayoutParams) playerContainer.getLayoutParams();
		portraitLayoutParams.width = LayoutParams.MATCH_PARENT;
		portraitLayoutParams.height = height;
		playerContainer.setLayoutParams(portraitLayoutParams);
		landscapeLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Runs the fragment setup, the ID load and the creation of the orientation listener in
		// that order, all during onCreate, so orientationListener exists before onResume enables
		// it.
		afterInit();
		startLoadTask();

		initDataManagers();
	}

	private void initDataManagers() {
		// Each sensor callback only maps and logs the angle; the returned orientation is not used,
		// and the layout is not changed here.
		orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int orientation) {

				mapOrientation(orientation);
			}

		};

	}

	/**
	 * Splits the circle into 90-degree quadrants around 0, 90, 180 and 270, for example 100 gives
	 * REVERSE_LANDSCAPE. Any value outside 0..359, such as the -1 reported when flat, reaches the
	 * last branch and returns the portrait default.
	 */
	private int mapOrientation(int orientation) {
		int newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if ((orientation >= 0 && orientation <= 45) || orientation > 315) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			Logger.log("onOrientationChanged", "Orientation = SCREEN_ORIENTATION_PORTRAIT");
		} else if (orientation > 45 && orientation <= 135) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			Logger.log("onOrientationChanged", "Orientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
		} else if (orientation > 135 && orientation <= 225) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			Logger.log("onOrientationChanged", "Orientation = SCREEN_ORIENTATION_REVERSE_PORTRAIT");
		} else if (orientation > 225 && orientation <= 315) {
			newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			Logger.log("onOrientationChanged", "Orientation = SCREEN_ORIENTATION_LANDSCAPE");
		} else {
			Logger.log("onOrientationChanged", "Orientation = SCREEN_ORIENTATION_PORTRAIT");
		}
		return newOrientation;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is enabled only while the activity is in the foreground and disabled again
		// in onPause.
		orientationListener.enable();

	}

	@Override
	protected void onPause() {
		super.onPause();
		orientationListener.disable();
	}

	/**
	 * Passes the launch intent's extras to the fragment. When the static test flag is set it adds
	 * PlayDataType 1, creating a bundle if the intent had none. commitAllowingStateLoss lets the
	 * commit go through even after the state has been saved.
	 */
	private void afterInit() {
		if (playerContainer != null) {
			fragmentManager = getSupportFragmentManager();
			playerFragment = new YiPlayerFragment();
			Bundle bundle = getIntent().getExtras();
			if (TestYiPlayerActivity.mIsYiPlayerTesting) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putInt("PlayDataType", 1);
			}
			playerFragment.setArguments(bundle);

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.fl_player_container, playerFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Runs on the task's background thread and reads one integer per line from movieid.txt on
	 * external storage into a new list. A non-integer line throws NumberFormatException, which the
	 * generic catch logs, keeping the IDs read so far: lines "12", "x", "34" give [12] and true. A
	 * missing file throws before the list is replaced, so on a first run movieIds stays null and
	 * the result is false.
	 */
	private boolean loadMovieIds() {
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			FileReader reader = new FileReader(path + "/movieid.txt");
			BufferedReader br = new BufferedReader(reader);
			String line = null;
			movieIds = new ArrayList<Integer>();
			while ((line = br.readLine()) != null) {
				Integer id = Integer.parseInt(line);
				movieIds.add(id);
			}
			Logger.log(TAG8, "已经读取movieId.txt完毕，共读取到：" + movieIds.size() + "条");
		} catch (IOException e) {
			if (e != null) {
				Logger.log(TAG8, e.getMessage());
			}
		} catch (Exception e) {
			if (e != null) {
				Logger.log(TAG8, e.getMessage());
			}
		}
		return movieIds != null && movieIds.size() > 0;
	}

	/**
	 * Cancels any earlier task first. From Honeycomb on it uses the thread pool executor, so the
	 * task does not queue behind other AsyncTasks on the serial executor.
	 */
	private void startLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new MovieIdLoadTask();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			loadTask.execute();
		} else {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The boolean result reaches handleLoadResult, which only calls the base onPostExecute, so
	 * nothing on screen reports the load.
	 */
	private class MovieIdLoadTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return loadIdsInBackground(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleLoadResult(result);
		}


		protected Boolean loadIdsInBackground(Void... params) {
			return loadMovieIds();
		}

		protected void handleLoadResult(Boolean result) {
			super.onPostExecute(result);
		}


	}

	@Override
	public void onClick(View v) {
		// Returns before any request while the player SDK reports it is not ready.
		if (!KankanPlayerSDK.playerReady) {
			ToastUtil.getInstance().show("下载库未初始化完成");
			return;
		}
		// Drops any request still tagged with this activity, so an older episode response cannot
		// arrive after the newer one; the request below is tagged the same way.
		OkGo.getInstance().cancelTag(this);
		int index = pickRandomMovieIndex();
		// A negative index means no IDs are available, either because the file load failed or
		// because it has not finished.
		if (index < 0) {
			return;
		}
		currentMovieId = movieIds.get(index);
		String url = Movie.getEpisodesUrlFromId(movieId, currentMovieId, subEnabled);
		((GetRequest) OkGo.get(url).tag(this))
				.getCall(StringConvert.create(), RxAdapter.create())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object response) {
						// The cast holds because StringConvert makes the call emit the body as a
						// String.
						handleEpisodeResponse((String) response);
					}

					public void handleEpisodeResponse(String response) {
						Logger.log(TAG8, "response : " + response);
						// An empty body or a missing fragment is skipped; otherwise the parsed
						// list is stored with both indices at 0 before the fragment is switched to
						// playlist mode.
						if (!TextUtils.isEmpty(response) && playerFragment != null) {
							EpisodeList episodeList = gson.fromJson(response, EpisodeList.class);
							EpisodeListStore.setEpisodeList(episodeList, 0, 0);
							playerFragment.setPlaylistMode(true);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Failures are only logged; the fragment is left unchanged.
						Logger.log(TAG8, "episode request failed: " + throwable.getMessage());
					}
				});
	}

	/**
	 * nextFloat is in [0, 1), so truncating its product with the size gives 0..size-1; for
	 * example, size 5 and 0.93 give 4.65, so index 4. It returns -1 when the list is null or
	 * empty.
	 */
	private int pickRandomMovieIndex() {
		int index = -1;
		if (movieIds != null && movieIds.size() > 0) {
			Random random = new Random();
			index = (int) (random.nextFloat() * movieIds.size());
		}
		return index;
	}

	@Override
	public void onLandscapeMode() {
		if (playerContainer != null) {
			playerContainer.setLayoutParams(landscapeLayoutParams);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onPortraitMode() {
		if (playerContainer != null) {
			playerContainer.setLayoutParams(portraitLayoutParams);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only logs the new orientation; the layout is changed by the play-mode callbacks, not
		// here.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_UNDEFINED:
			Logger.log("onConfigurationChanged", "orientation = ORIENTATION_UNDEFINED");
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			Logger.log("onConfigurationChanged", "orientation = ORIENTATION_PORTRAIT");
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Logger.log("onConfigurationChanged", "orientation = ORIENTATION_LANDSCAPE");
			break;
		}
	}

}
