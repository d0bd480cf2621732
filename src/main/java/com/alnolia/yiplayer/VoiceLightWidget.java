/*
 * Shows a short-lived overlay with an icon and a percentage while a drag gesture changes media
 * volume or window brightness. A caller passes drag distances to adjustVolume or adjustBrightness;
 * each adds them to a pending total, applies a change once a full step is reached, and refreshes
 * the overlay through showStatus. showStatus posts a show message and restarts a delayed hide
 * message, so the overlay stays up while updates keep coming. The fade starts 500 ms after the
 * last update, and the view is set GONE when the fade ends. The constructor derives both step
 * sizes from the screen width.
 */
package com.alnolia.yiplayer;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.ttkk.R;
import com.alnolia.ttkk.utils.ScreenUtils;

public class VoiceLightWidget extends LinearLayout
{
    private static final int MSG_HIDE = 0;
    private static final int MSG_SHOW = 1;
    private static final int DELAY_HIDE_MS = 500;
    private static final float PERCENT_SCALE = 100.0f;

    private AudioManager audioManager;
    private int maxVolume;
    private int volumeStep;

    private float brightnessStep;

    /**
     * Drag distance added up since the last applied change; updateVolumeIcon also uses it to show
     * progress between volume units.
     */
    private int pendingVolumeDelta;
    private float pendingBrightnessDelta;

    private ImageView statusIcon;
    private TextView percentageText;

    private Animation fadeOutAnimation;

    /**
     * A Handler built without a Looper binds to the Looper of the thread running the constructor,
     * so show and startFadeOut run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case MSG_SHOW:
                show();
                break;
            case MSG_HIDE:
                startFadeOut();
                break;
            default:
            }
        };
    };

    public VoiceLightWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_light_widget, this);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int screenWidth = ScreenUtils.getScreenWidth(context);

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int controllerVolumeWidth = (int) (screenWidth * 0.7);
        // Example: a screen width of 1080 gives 756 px of drag range; with a maximum volume of 15,
        // volumeStep is 50, so each 50 px changes the volume by one unit.
        volumeStep = controllerVolumeWidth / maxVolume;

        // With a width of 1080 the step is 10.8 px; adjustBrightness divides by brightnessStep
        // times 100, which is the screen width, so a drag across the full width changes brightness
        // by 1.0.
        brightnessStep = screenWidth / PERCENT_SCALE;

        // The fade only dims to half opacity over 300 ms; FadeOutListener then sets the view GONE.
        fadeOutAnimation = new AlphaAnimation(1.f, 0.5f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(300L);
        fadeOutAnimation.setAnimationListener(new FadeOutListener());
    }

    @Override
    protected void onFinishInflate()
    {
        bindViews();
    }

    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }

    private void startFadeOut()
    {
        // Cancels a fade that is already running, so the new one starts from full opacity.
        this.clearAnimation();
        this.startAnimation(fadeOutAnimation);
    }

    private void show()
    {
        this.setVisibility(View.VISIBLE);
    }

    private void bindViews()
    {
        statusIcon = (ImageView) findViewById(R.id.status);
        percentageText = (TextView) findViewById(R.id.percentage);
    }

    /**
     * Stays true during the fade, because visibility only becomes GONE when the animation ends.
     */
    public boolean isShowing()
    {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * The int cast drops the fraction of each distance. Once the total reaches one step in either
     * direction, the volume moves by the whole number of steps (integer division truncates toward
     * zero) and the total resets, so the remainder is dropped: with a step of 50 and a total of
     * 120 the volume rises by 2 and the leftover 20 is lost. The result is clamped to
     * 0..maxVolume.
     */
    public void adjustVolume(float dis, int id)
    {
        pendingVolumeDelta += (int) dis;
        if (Math.abs(pendingVolumeDelta) >= volumeStep)
        {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            currentVolume += pendingVolumeDelta / volumeStep;
            if (currentVolume < 0)
            {
                currentVolume = 0;
            }
            else if (currentVolume > maxVolume)
            {
                currentVolume = maxVolume;
            }

            // Passing 0 flags leaves out FLAG_SHOW_UI, so the system volume panel is not shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            pendingVolumeDelta = 0;
        }

        updateVolumeIcon();
    }

    /**
     * Scales the system setting, which runs from 0 to 255, down to 0..1; if the setting is
     * missing, the result is 0.
     */
    public float getScreenBrightness(Context context)
    {
        int screenBrightness = 0;
        ContentResolver mContentResolver = context.getContentResolver();
        try
        {
            screenBrightness = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        return (float) screenBrightness / 255;
    }

    public void adjustBrightness(float dis, int id, Window window)
    {

        WindowManager.LayoutParams params = window.getAttributes();

        pendingBrightnessDelta += dis;
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system level, so the system value
        // is copied in first and changes start from the level now on screen.
        if (params.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        {
            params.screenBrightness = getScreenBrightness(getContext());
        }

        if (Math.abs(pendingBrightnessDelta) >= brightnessStep)
        {
            // Example: 54 px on a 1080 px screen adds 54 / 1080 = 0.05. The window is only updated
            // once the total reaches a step, but the icon below always shows the current value.
            params.screenBrightness += pendingBrightnessDelta / (brightnessStep * PERCENT_SCALE);
            if (params.screenBrightness > 1.0F)
            {
                params.screenBrightness = 1.0F;
            }
            if (params.screenBrightness <= 0.01F)
            {
                params.screenBrightness = 0.01F;
            }
            window.setAttributes(params);

            pendingBrightnessDelta = 0;
        }

        updateBrightnessIcon(params.screenBrightness);
    }

    /**
     * The levels are: at or below 0.01 level 0, up to 0.25 level 1, up to 0.5 level 2, below 1.0
     * level 3, and exactly 1.0 level 4. The percentage truncates, so 0.259 shows 25%.
     */
    private void updateBrightnessIcon(float brightness)
    {
        int percentage = (int) (brightness * PERCENT_SCALE);
        int drawableId;
        if (brightness <= 0.01F)
        {
            drawableId = R.drawable.player_controller_light_status_0;
        }
        else if (brightness <= 0.25F)
        {
            drawableId = R.drawable.player_controller_light_status_1;
        }
        else if (brightness <= 0.5F)
        {
            drawableId = R.drawable.player_controller_light_status_2;
        }
        else if (brightness < 1.0F)
        {
            drawableId = R.drawable.player_controller_light_status_3;
        }
        else
        {
            drawableId = R.drawable.player_controller_light_status_4;
        }

        showStatus(drawableId, percentage);
    }

    private void updateVolumeIcon()
    {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Both terms are in drag pixels, so the shown percentage moves smoothly between volume
        // units. Example: volume 7, step 50, pending 25 and maximum 15 give (350 + 25) / 750 =
        // 0.5, shown as 50% with icon level 1. The pending delta can push the result outside 0..1,
        // which the clamps below handle.
        float percent = (float) (volume * volumeStep + pendingVolumeDelta) / (float) (maxVolume * volumeStep);
        if (percent > 1.0f)
        {
            percent = 1.0f;
        }
        if (percent < 0.0f)
        {
            percent = 0.0f;
        }

        int percentage = (int) (percent * PERCENT_SCALE);
        int drawableId;
        if (percent == 0.0f)
        {
            drawableId = R.drawable.player_controller_volume_status_0;
        }
        else if (percent <= 0.5f)
        {
            drawableId = R.drawable.player_controller_volume_status_1;
        }
        else if (percent < 1.0f)
        {
            drawableId = R.drawable.player_controller_volume_status_2;
        }
        else
        {
            drawableId = R.drawable.player_controller_volume_status_3;
        }

        showStatus(drawableId, percentage);
    }

    private void showStatus(int drawableId, int percentage)
    {
        statusIcon.setImageResource(drawableId);
        percentageText.setText(percentage + "%");

        // Showing also goes through the handler, so it is queued on the handler's thread like the
        // hide.
        handler.sendEmptyMessage(MSG_SHOW);

        // Restart the hide timer on every update
        Message hideMsg = handler.obtainMessage(MSG_HIDE);
        handler.removeMessages(MSG_HIDE);
        handler.sendMessageDelayed(hideMsg, DELAY_HIDE_MS);
    }

    public class FadeOutListener implements Animation.AnimationListener
    {

        @Override
        public void onAnimationEnd(Animation animation)
        {
            setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

    }
}
