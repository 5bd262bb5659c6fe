/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a worker thread and saves it as a WAV
 * file. start raises the shared recording flag and launches the thread. The loop reads until the
 * flag drops, the turn's byte limit is reached or a read fails, and only then writes the file.
 * stop lowers the flag and joins, so callers get a finished file.
 */
package com.game.framework.impl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into a WAV file on a thread of its own while {@link #recording} is true,
 * for one listening turn at most. A recording that gets no sound leaves no file.
 */
public class VoiceRecorder implements Runnable {
	/** True while the microphone is being recorded; setting it false ends the recording. */
	public static volatile boolean recording;
	/** True while a recording is being played back. */
	public static volatile boolean talking;

	static final int SAMPLE_RATE = 16000;
	static final int TURN_SECONDS = 10;

	private final File file;
	/**
	 * Set by start; stop must follow start, since it joins this thread.
	 */
	private Thread thread;

	public VoiceRecorder(File file) {
		this.file = file;
	}

	public void start() {
		recording = true;
		thread = new Thread(this, "VoiceRecorder");
		thread.start();
	}

	/** Ends the recording and waits until the file is whole. */
	public void stop() {
		recording = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the caller still sees it; the file may then not be
			// whole yet.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		// Deleting first means a failed or silent turn leaves no stale recording from an earlier
		// turn.
		file.delete();
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		AudioRecord record = null;
		try {
			// At least 4096 bytes; a negative error code from getMinBufferSize is also raised to
			// 4096.
			int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			record.startRecording();
			byte[] buffer = new byte[bufferSize];
			// 16000 samples a second at 2 bytes each, for 10 seconds, is 320000 bytes.
			int maxBytes = SAMPLE_RATE * 2 * TURN_SECONDS;
			while (recording && pcm.size() < maxBytes) {
				// The last read is shortened so pcm never passes maxBytes: with 1000 bytes left
				// and a 4096-byte buffer, only 1000 are read.
				int read = record.read(buffer, 0, Math.min(buffer.length, maxBytes - pcm.size()));
				// Zero or an error code ends the turn, keeping what was read so far.
				if (read <= 0)
					break;
				pcm.write(buffer, 0, read);
			}
			record.stop();
			if (pcm.size() > 0)
				writeWav(pcm.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (record != null)
				record.release();
			// Cleared in finally, so the shared flag drops whether the turn ended at the limit, on
			// an error or through stop.
			recording = false;
		}
	}

	private void writeWav(byte[] samples) throws IOException {
		// A 44-byte little-endian PCM WAV header: the RIFF size is 36 plus the data length, then a
		// 16-byte fmt chunk with format 1, one channel, the sample rate, a byte rate of 32000,
		// block align 2 and 16 bits, then the data chunk size.
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes())
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
				.putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(samples.length);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(header.array());
			out.write(samples);
		}
	}
}
