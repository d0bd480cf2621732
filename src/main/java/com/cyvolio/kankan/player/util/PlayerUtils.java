/*
 * Static helpers for the player: time formatting, type checks on playback sources and items,
 * resolving a path to a playable URI through the media server proxy, an auto-rotate check, and
 * accessors for decoder settings in AppPreferences. formatTime reuses one shared buffer, so
 * callers must not run it concurrently.
 */
package com.cyvolio.kankan.player.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alnolia.mediaserver.MediaServerProxy;
import com.alnolia.phone.app.AppController;
import com.alnolia.phone.player.IntentPlayItem;
import com.alnolia.phone.player.LocalPlayerItem;
import com.alnolia.phone.player.MoviePlayList;
import com.alnolia.phone.player.PlayItem;
import com.alnolia.phone.player.PlaybackSource;
import com.alnolia.phone.player.PlaylistSource;
import com.alnolia.phone.storage.AppPreferences;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class PlayerUtils {

    public static final String PUBNET_HOST = "media-relay.example";

    /**
     * Plain static flags, reachable only through the accessors at the end of this class; they
     * start as false in each process.
     */
    private static boolean flagD;
    private static boolean flagE;
    private static boolean flagF;
    private static boolean flagG;
    private static StringBuilder timeBuilder = new StringBuilder();
    private static Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    /**
     * Keeps whole seconds and always prints three fields: 3,725,000 ms gives 01:02:05 and 59,999
     * ms gives 00:00:59.
     */
    public static String formatTime(int milliSeconds) {
        int totalSeconds = milliSeconds / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clearing the shared buffer is required, or the Formatter would append to the previous
        // result; the returned String is a separate copy.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public static boolean isPlayerNonNull(PlaybackSource player) {
        return player != null;
    }

    /**
     * True only for a non-null PlaylistSource; the remote check tests MoviePlayList, and the item
     * checks test IntentPlayItem and LocalPlayerItem.
     */
    public static boolean isLocalPlayer(PlaybackSource player) {
        return isPlayerNonNull(player) && player instanceof PlaylistSource;
    }

    public static boolean isRemotePlayer(PlaybackSource player) {
        return isPlayerNonNull(player) && player instanceof MoviePlayList;
    }

    public static boolean isControllerNonNull(PlayItem controller) {
        return controller != null;
    }

    public static boolean isLocalController(PlayItem controller) {
        return isControllerNonNull(controller) && controller instanceof IntentPlayItem;
    }

    public static boolean isRemoteController(PlayItem controller) {
        return isControllerNonNull(controller) && controller instanceof LocalPlayerItem;
    }

    /**
     * Returns an empty string for an empty path or no proxy instance. Relay URLs and existing .xv
     * files go through the proxy, and stay empty if it gives no URI. Other existing files are
     * percent-encoded keeping '/', so /sdcard/a b.mp4 becomes /sdcard/a%20b.mp4. A missing path
     * under /.movies/ also goes through the proxy, any other missing absolute path gives null, and
     * relative paths return unchanged.
     */
    public static String resolvePlayUrl(String path) {
        String playUri = "";
        if (!TextUtils.isEmpty(path) && MediaServerProxy.instance() != null) {
            if (path.contains(PUBNET_HOST)) {
                Uri u = MediaServerProxy.instance().getPlayURI(path);
                if (u != null) {
                    playUri = u.toString();
                }
            } else if (path.startsWith("/")) {
                File pathFile = new File(path);
                if (pathFile.exists()) {
                    if (path.toLowerCase(Locale.US).endsWith(".xv")) {
                        Uri u = MediaServerProxy.instance().getPlayURI(pathFile);
                        if (u != null) {
                            playUri = u.toString();
                        }
                    } else {
                        playUri = Uri.encode(path, "/");
                    }
                } else if (path.startsWith("/.movies/")) {
                    Uri u = MediaServerProxy.instance().getPlayURI(pathFile);
                    if (u != null) {
                        playUri = u.toString();
                    }
                } else {
                    playUri = null;
                }
            } else {
                playUri = path;
            }
        }
        return playUri;
    }

    public static boolean isTypeZero(int type) {
        return type == 0;
    }

    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isTypeTwo(int type) {
        return type == 2;
    }

    /**
     * A missing accelerometer_rotation setting is printed and treated as off, and any value other
     * than 1 is off too.
     */
    public static boolean isAutoRotateEnabled(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation") == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Exceptions are printed and swallowed here, whereas the getter and the device-state accessors
     * let them propagate.
     */
    public static void setUseHardwareDecoder(boolean flag) {
        try {
            AppPreferences.getInstance(AppController.getInstance().getApplication())
                    .setUsedVideoHardwareDecorder(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isUseHardwareDecoder() {
        return AppPreferences.getInstance(AppController.getInstance().getApplication())
                .isUsedVideoHardwareDecorder();
    }

    /**
     * The device decoder state is a separate preference from the user's hardware-decoder choice
     * that DecodeSupport.checkDecodeSupport reads through isUseHardwareDecoder.
     */
    public static void setDeviceHardwareDecoderState(boolean flag) {
        AppPreferences.getInstance(AppController.getInstance().getApplication())
                .setDeviceVideoUseHardwareDecoderState(flag);
    }

    public static boolean isDeviceHardwareDecoderState() {
        return AppPreferences.getInstance(AppController.getInstance().getApplication())
                .isDeviceVideoUseHardwareDecoderState();
    }

    public static boolean getFlagD() {
        return flagD;
    }

    public static void setFlagD(boolean flag) {
        flagD = flag;
    }

    public static boolean getFlagE() {
        return flagE;
    }

    public static void setFlagE(boolean flag) {
        flagE = flag;
    }

    public static boolean getFlagF() {
        return flagF;
    }

    public static void setFlagF(boolean flag) {
        PlayerUtils.flagF = flag;
    }

    public static boolean getFlagG() {
        return flagG;
    }

    public static void setFlagG(boolean flag) {
        PlayerUtils.flagG = flag;
    }

}
