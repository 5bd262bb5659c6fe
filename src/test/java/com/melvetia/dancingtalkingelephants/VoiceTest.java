/*
 * Tests the elephant's voice cycle. Listening starts on the frame after opening and writes what
 * the microphone gives into a WAV file, ten seconds at most. The recording is then played back at
 * a higher rate while the elephant dances, and listening starts again. Each test sets a
 * ShadowAudioRecord source before opening. Because recording runs off the test thread, tests spin
 * on VoiceRecorder.recording, and teardown calls onLeaveMenu.
 */
package com.melvetia.dancingtalkingelephants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;

import com.game.framework.Image;
import com.game.framework.impl.Host;
import com.game.framework.impl.VoiceRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	Host host;
	GameScreen game;

	@Before
	public void start() {
		host = new Host();
	}

	@After
	public void stopTheVoice() {
		host.engine.onLeaveMenu();
	}

	/** Opens the elephant with this microphone; its cycle starts listening on the next frame. */
	void openTheElephant(ShadowAudioRecord.AudioRecordSource microphone) {
		// With null no source is set, so the shadow keeps whatever source it already has.
		if (microphone != null)
			ShadowAudioRecord.setSource(microphone);
		host.tap(70, 280);
		game = (GameScreen) host.engine.getCurrentScreen();
		host.frames(1);
	}

	void untilTheRecordingEnds() {
		while (VoiceRecorder.recording)
			Thread.yield();
	}

	@Test
	public void listensIntoAWavFileUntilAPressEndsIt() throws Exception {
		openTheElephant(null);
		assertTrue(VoiceRecorder.recording);
		// 300 ms of real time lets some samples reach the file before the press.
		Thread.sleep(300);
		host.press(200, 500);
		host.engine.stopListening();

		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(host.voiceFile().toPath()))
				.order(ByteOrder.LITTLE_ENDIAN);
		// The offsets follow the 44-byte WAV header: "RIFF" at 0, "WAVEfmt " at 8, format at 20,
		// channels at 22, sample rate at 24, bits per sample at 34 and data size at 40.
		assertEquals("RIFF", new String(wav.array(), 0, 4));
		assertEquals("WAVEfmt ", new String(wav.array(), 8, 8));
		assertEquals(1, wav.getShort(20)); // PCM
		assertEquals(1, wav.getShort(22)); // mono
		assertEquals(16000, wav.getInt(24));
		assertEquals(16, wav.getShort(34));
		int samples = wav.getInt(40);
		// The data size counts bytes: at 16-bit mono one second is 16000 × 2 = 32000 bytes, so ten
		// seconds cap it below 320000.
		assertEquals(wav.capacity() - 44, samples);
		assertTrue(samples > 0 && samples < 16000 * 2 * 10);
	}

	@Test
	public void oneTurnIsTenSecondsAtMost() {
		// With an empty source, the file must hold the header plus exactly ten seconds of data: 44
		// + 320000 = 320044 bytes.
		openTheElephant(new ShadowAudioRecord.AudioRecordSource() {
		});
		untilTheRecordingEnds();
		host.engine.stopListening();
		assertEquals(44 + 16000 * 2 * 10, host.voiceFile().length());
	}

	@Test
	public void talksBackHigherWhileDancingThenListensAgain() {
		// An array, so the anonymous source can count its reads; each read claims the full size
		// asked for.
		final int[] reads = { 0 };
		openTheElephant(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				reads[0]++;
				return size;
			}
		});
		untilTheRecordingEnds();
		// Game time decides the turn: there is no talking at 9.9 s, and talking has begun by 10.1
		// s.
		host.seconds(9.9);
		assertFalse(VoiceRecorder.talking);
		host.seconds(0.2);
		assertTrue(VoiceRecorder.talking);
		DeferredSoundPool pool = host.voicePool();
		// The voice file must play through the voice pool at rate 1.55.
		assertEquals(1.55f, shadowOf(pool).getPathPlaybacks(host.voiceFile().getPath()).get(0).rate, 0);
		Set<Image> frames = new HashSet<Image>();
		for (int i = 0; i < 30; i++) {
			host.frames(1);
			frames.add(game.currentSprite);
		}
		// More than one sprite in 30 frames shows the elephant dances while it talks.
		assertTrue(frames.size() > 1);

		// ten seconds of sound take 6.45 s at rate 1.55
		host.seconds(5.5);
		assertTrue(VoiceRecorder.talking);
		host.seconds(0.6);
		assertFalse(VoiceRecorder.talking);
		// 0.6 s after the talking ends, the sprite is back on the first elephant frame.
		host.seconds(0.6);
		assertSame(Assets.elephantFrame1, game.currentSprite);

		// The read count marks the end of this turn; three seconds later the pool is gone, and the
		// next recording must read more.
		int turn = reads[0];
		host.seconds(3);
		assertNull(host.voicePool());
		untilTheRecordingEnds();
		assertTrue(reads[0] > turn);
	}

	@Test
	public void withoutAMicrophoneTheGameGoesOnSilently() {
		openTheElephant(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Every read fails, so nothing is recorded: no pool, no talking and no file, yet a
				// press still plays the music.
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		untilTheRecordingEnds();
		host.seconds(10.2);
		assertNull(host.voicePool());
		assertFalse(VoiceRecorder.talking);
		assertFalse(host.voiceFile().exists());
		host.press(200, 500);
		assertTrue(Assets.music.isPlaying());
	}
}
