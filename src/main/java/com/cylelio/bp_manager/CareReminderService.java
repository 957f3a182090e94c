/*
 * Plays one reminder as a foreground alarm. Each ACTION_START resets the repeat state, then
 * playAudioOrFallback, speakText and scheduleRepeat hand control to one another through the
 * main-thread handler until repeatIndex reaches repeatCount. An existing audio file is played with
 * MediaPlayer; otherwise, or when the player fails, the text is spoken with TTS. The engine
 * initializes asynchronously, so speakPending holds a request made before onInit. finishReminder
 * ends a run by releasing focus, wake lock and notification and stopping the service, and the
 * stopped flag makes late callbacks return early.
 */
package com.cylelio.bp_manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.Locale;

import unnamed.IntRanges;
import unnamed.NotificationAction;
import unnamed.NotificationBuilder;
import unnamed.Strings;

/**
 * Foreground service that plays the reminder audio, or speaks the reminder text with TTS,
 * repeating it the configured number of times.
 */
public final class CareReminderService extends Service implements TextToSpeech.OnInitListener {
    public static final String ACTION_START = "com.example.bp_manager.CARE_START";
    public static final String ACTION_STOP = "com.example.bp_manager.CARE_STOP";
    public static final int RESERVED = 0;
    private static final String CHANNEL_ID = "care_voice_reminders";
    /**
     * Bounds for clamping the intent extras: at most 20 plays, spaced 5 seconds to one day (86,400
     * seconds) apart.
     */
    private static final int MAX_REPEAT_COUNT = 20;
    private static final int MIN_REPEAT_INTERVAL_SECONDS = 5;
    private static final int MAX_REPEAT_INTERVAL_SECONDS = 24 * 60 * 60;

    public TextToSpeech tts;
    /**
     * Set only by a successful onInit; until then, text requests wait in speakPending.
     */
    public boolean ttsReady;
    public boolean speakPending;
    /**
     * Checked first by every playback step; set by finishReminder and onDestroy, and briefly while
     * a new run replaces an old one.
     */
    public boolean stopped;
    public String ttsText;
    public String audioPath;
    public MediaPlayer mediaPlayer;
    public int repeatCount = 1;
    /**
     * Counts the plays already started in this run and is increased before each attempt. With
     * repeatCount 3, the plays carry indexes 1, 2 and 3, then scheduleRepeat sees 3 >= 3 and
     * finishes.
     */
    public int repeatIndex;
    public long repeatIntervalMs = 60 * 1000L;
    /**
     * Player and TTS callbacks are posted here, so repeat state changes on the main thread, and
     * stopPlayback can clear every pending step at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PowerManager.WakeLock wakeLock;
    public AudioFocusRequest audioFocusRequest;
    /**
     * Alarm usage, shared by the player and the focus request, so playback follows alarm volume
     * and focus handling.
     */
    public final AudioAttributes audioAttributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "服药语音提醒",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setDescription("到点播放家人设置的用药提醒语音");
            channel.setSound(null, null);
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }

        PowerManager powerManager = getSystemService(PowerManager.class);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BPManager:CareReminder");
        // The one-hour timeout lets the system drop the lock on its own if finishReminder or
        // onDestroy never run.
        wakeLock.acquire(60 * 60 * 1000L);
        // Setup is asynchronous; the result arrives later in onInit on this object.
        tts = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop request, for example from the notification's stop action, ends the run before any
        // notification work.
        if (ACTION_STOP.equals(intent != null ? intent.getAction() : null)) {
            finishReminder();
            return START_NOT_STICKY;
        }
        // A null intent carries no reminder data, so the service just stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String title = firstNonNull(intent.getStringExtra("title"), "用药提醒");
        String reminderText = firstNonNull(intent.getStringExtra("reminderText"), "该吃药了");

        Intent openIntent = new Intent(this, MainActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The stop action sends ACTION_STOP back to this service, where it reaches the first
        // branch of onStartCommand.
        Intent stopIntent = new Intent(this, CareReminderService.class)
                .setAction(ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntent.getService(
                this,
                1,
                stopIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.notification.icon = android.R.drawable.ic_lock_idle_alarm;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(reminderText);
        builder.priority = Notification.PRIORITY_MAX;
        builder.category = Notification.CATEGORY_ALARM;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        // Ongoing keeps the alarm from being swiped away, which leaves the stop action as the way
        // to end it.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.contentIntent = contentIntent;
        NotificationAction stopAction = new NotificationAction(
                null,
                "停止提醒",
                stopPendingIntent,
                new Bundle(),
                null,
                true,
                0,
                true,
                false
        );
        builder.actions.add(stopAction);
        // Every non-stop intent refreshes the foreground notification; only ACTION_START below
        // begins playback.
        startForeground(7201, builder.build());

        if (ACTION_START.equals(intent.getAction())) {
            // stopped is raised while the previous run is torn down so its callbacks return early,
            // then lowered so the new run can play; a new alarm arriving mid-run restarts the
            // count.
            stopped = true;
            stopPlayback();
            stopped = false;
            repeatIndex = 0;
            // Defaults to 3 plays; for example, an extra of 0 becomes 1 and 50 becomes 20.
            repeatCount = IntRanges.coerceIn(
                    intent.getIntExtra("repeatCount", 3),
                    1,
                    MAX_REPEAT_COUNT
            );
            int intervalSeconds = IntRanges.coerceIn(
                    intent.getIntExtra("repeatIntervalSeconds", 60),
                    MIN_REPEAT_INTERVAL_SECONDS,
                    MAX_REPEAT_INTERVAL_SECONDS
            );
            // For example, an extra of 2 is raised to 5, giving 5000 ms, and the default 60 gives
            // 60000 ms.
            repeatIntervalMs = intervalSeconds * 1000L;
            String text = intent.getStringExtra("ttsText");
            // The spoken text falls back to the notification text when no ttsText extra is given.
            ttsText = text != null ? text : reminderText;
            audioPath = intent.getStringExtra("audioPath");
            speakPending = false;

            AudioManager audioManager = getSystemService(AudioManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setOnAudioFocusChangeListener(focusChange -> {
                            // 焦点变化不做处理。
                        })
                        .build();
                audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                audioManager.requestAudioFocus(
                        null,
                        AudioManager.STREAM_ALARM,
                        AudioManager.AUDIOFOCUS_GAIN
                );
            }

            // Starts the first of repeatCount plays.
            playAudioOrFallback();
        }
        // The system will not recreate the service after it is killed, so an interrupted reminder
        // is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Set before stopPlayback so that callbacks still arriving during teardown do nothing.
        stopped = true;
        stopPlayback();
        if (tts != null) {
            tts.shutdown();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            if (tts != null) {
                tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
            }
            if (tts != null) {
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // Posting moves scheduleRepeat onto the main thread, where the other state
                        // changes happen.
                        mainHandler.post(CareReminderService.this::scheduleRepeat);
                    }

                    @Override
                    @SuppressWarnings("deprecation")
                    public void onError(String utteranceId) {
                        // A failed utterance still counts as a play and moves on to the next
                        // repeat.
                        mainHandler.post(CareReminderService.this::scheduleRepeat);
                    }
                });
            }
            ttsReady = true;
            if (speakPending) {
                // Speaks the request that arrived before the engine was ready.
                mainHandler.post(this::speakText);
            }
            return;
        }
        ttsReady = false;
        if (speakPending) {
            // After a failed init, a waiting request is retried after 2 seconds.
            mainHandler.postDelayed(this::speakText, 2000L);
        }
    }

    public void playAudioOrFallback() {
        if (stopped) {
            return;
        }
        if (repeatIndex >= repeatCount) {
            finishReminder();
            return;
        }
        // Counted before playing, so an attempt that fails still uses up one repeat.
        repeatIndex += 1;
        // Only a non-blank path to an existing file is tried; anything else goes straight to
        // speech.
        if (audioPath != null && !Strings.isBlank(audioPath) && new File(audioPath).exists()) {
            try {
                // Frees the player left from the previous repeat before creating a new one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioAttributes(audioAttributes);
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.setOnCompletionListener(player -> mainHandler.post(this::scheduleRepeat));
                // Returning true marks the error as handled, and this repeat is spoken instead.
                mediaPlayer.setOnErrorListener((player, what, extra) -> {
                    mainHandler.post(this::speakText);
                    return true;
                });
                // prepare is synchronous, so a bad file throws here and lands in the catch, which
                // falls back to TTS.
                mediaPlayer.prepare();
                mediaPlayer.start();
                return;
            } catch (Exception ignored) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            }
        }

        // onInit will post speakText because speakPending is set here.
        if (!ttsReady) {
            speakPending = true;
            return;
        }
        speakText();
    }

    public void speakText() {
        if (stopped) {
            return;
        }
        speakPending = false;
        // Retries every 2 seconds until both the engine object and the text exist.
        if (tts == null || ttsText == null) {
            mainHandler.postDelayed(this::speakText, 2000L);
            return;
        }
        int result = tts.speak(
                ttsText,
                TextToSpeech.QUEUE_FLUSH,
                null,
                "care-reminder-" + repeatIndex
        );
        if (result != TextToSpeech.SUCCESS) {
            // A refused request is treated as a finished play, so the repeat cycle keeps going.
            scheduleRepeat();
        }
    }

    public void scheduleRepeat() {
        if (stopped) {
            return;
        }
        // After the last play, this ends the run instead of waiting another interval.
        if (repeatIndex >= repeatCount) {
            finishReminder();
            return;
        }
        mainHandler.postDelayed(this::playAudioOrFallback, repeatIntervalMs);
    }

    public void stopPlayback() {
        // Clears every pending repeat and retry on the handler, not just one.
        mainHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // A player in the error state cannot be stopped; it is still released below.
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Called from the stop action, from the repeat logic after the last play, and from a play
     * attempt past the count; it sets stopped first so late callbacks are ignored.
     */
    public void finishReminder() {
        stopped = true;
        speakPending = false;
        stopPlayback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            getSystemService(AudioManager.class).abandonAudioFocusRequest(audioFocusRequest);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getSystemService(AudioManager.class).abandonAudioFocus(null);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Removes the alarm notification together with the foreground state before the service
        // stops.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private static String firstNonNull(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
