/*
 * Robolectric tests of CareReminderService started with ACTION_START and a reminder's extras. When
 * the audio file is missing, the text is spoken twice, the second time 5 s after the first. When
 * audio is present, the notification's stop action ends playback and the service. A player error
 * falls back to speech, and ACTION_STOP still ends the run. The main looper's shadow runs posted
 * work and moves fake time forward.
 */
package com.cylelio.bp_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Asks for 2 plays 2 s apart, creates the service, delivers the start with flags 0 and start
     * id 1, then idles so posted work runs before returning.
     */
    private ServiceController<CareReminderService> start(String audioPath) {
        Intent intent = new Intent(app, CareReminderService.class)
                .setAction(CareReminderService.ACTION_START)
                .putExtra("title", "早上").putExtra("reminderText", "吃药")
                .putExtra("ttsText", "吃降压药").putExtra("audioPath", audioPath)
                .putExtra("repeatCount", 2).putExtra("repeatIntervalSeconds", 2);
        ServiceController<CareReminderService> controller =
                Robolectric.buildService(CareReminderService.class, intent).create().startCommand(0, 1);
        main.idle();
        return controller;
    }

    /**
     * A real temp file plus media info for its path, 1000 ms long with no preparation delay, lets
     * the shadow player take it as a data source.
     */
    private ServiceController<CareReminderService> startWithAudio() throws Exception {
        File audio = File.createTempFile("reminder", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return start(audio.getPath());
    }

    @Test
    public void missingAudioIsSpokenRepeatCountTimesAtClampedInterval() {
        // No file exists at this path, so the service has no audio to play.
        CareReminderService service = start("/missing.mp3").get();
        assertTrue(shadowOf(service.tts).getSpokenTextList().isEmpty());
        // The TTS engine reports ready; the request waiting for it is spoken.
        shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        main.idle();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        // The expected foreground notification: id 7201 on the voice reminder channel, the
        // reminder's title and text, and a stop action first.
        assertEquals(7201, shadow.getLastForegroundNotificationId());
        assertEquals("care_voice_reminders", notification.getChannelId());
        assertEquals("早上", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("吃药", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("停止提醒", notification.actions[0].title);
        assertEquals(Arrays.asList("吃降压药"), shadowOf(service.tts).getSpokenTextList());

        // The engine reports each utterance done; the next play waits the clamped 5 s.
        main.idleFor(Duration.ofMillis(4999));
        // At 4999 ms only the first play has happened and the service still runs; the 2 s interval
        // asked for is below the 5 s wait expected here.
        assertEquals(1, shadowOf(service.tts).getSpokenTextList().size());
        assertFalse(shadow.isStoppedBySelf());
        main.idleFor(Duration.ofMillis(1));
        // The second play at 5000 ms uses up repeatCount 2, and the service stops itself.
        assertEquals(2, shadowOf(service.tts).getSpokenTextList().size());
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void stopActionEndsPlaybackOfExistingAudio() throws Exception {
        ServiceController<CareReminderService> controller = startWithAudio();
        CareReminderService service = controller.get();
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(shadowOf(service.tts).getSpokenTextList().isEmpty());

        // Sending the stop action's PendingIntent records a service start, which the test then
        // delivers to the same service as start id 2.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        main.idle();
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        // Stopping is expected to drop the player, leave the foreground with the notification
        // removed, and stop the service.
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** As on a device, stop() on a player in the error state throws. */
    @Implements(MediaPlayer.class)
    public static class DeviceMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void _stop() {
            if (getState() == State.ERROR) {
                throw new IllegalStateException();
            }
            super._stop();
        }
    }

    @Test
    @Config(shadows = DeviceMediaPlayer.class)
    public void audioErrorFallsBackToSpeechAndStopStillEndsTheRun() throws Exception {
        ServiceController<CareReminderService> controller = startWithAudio();
        CareReminderService service = controller.get();
        // An error on the playing player is expected to make the service speak the text instead.
        shadowOf(service.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        main.idle();
        assertEquals(Arrays.asList("吃降压药"), shadowOf(service.tts).getSpokenTextList());

        // Under DeviceMediaPlayer, stop() on the errored player throws, so this passes only if the
        // service's stop path does not let that throw escape.
        controller.withIntent(new Intent(app, CareReminderService.class)
                .setAction(CareReminderService.ACTION_STOP)).startCommand(0, 2);
        assertNull(service.mediaPlayer);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
