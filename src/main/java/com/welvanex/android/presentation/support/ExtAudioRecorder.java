package com.welvanex.android.presentation.support;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.welvanex.android.iplumcore.logger.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone to a file, with the calls of MediaRecorder (setOutputFile, prepare,
 * start, getMaxAmplitude, stop, reset, release). Uncompressed recording writes a WAV file: a
 * RIFF header followed by 16-bit mono PCM read from an AudioRecord. Compressed recording hands the
 * work to a MediaRecorder writing AMR-NB in a 3GP file.
 */
public class ExtAudioRecorder {
    private static final String TAG = "ExtAudioRecorder";

    /**
     * Rates tried in order until the device accepts one.
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int WAV_HEADER_SIZE = 44;

    private enum State {
        /**
         * Created or reset; the output file may be set.
         */
        INITIALIZING,
        /**
         * Prepared; start may be called.
         */
        READY,
        RECORDING,
        /**
         * Something failed; only reset or release help.
         */
        ERROR,
        STOPPED
    }

    private final boolean rUncompressed;

    // Uncompressed recording
    private AudioRecord audioRecorder = null;
    private int sampleRate;
    private int bufferSize;
    private RandomAccessFile randomAccessWriter;
    private Thread recordingThread;
    private volatile boolean recording = false;
    private int payloadSize;
    /**
     * Largest sample magnitude since the last getMaxAmplitude call.
     */
    private volatile int maxAmplitude = 0;

    // Compressed recording
    private MediaRecorder mediaRecorder = null;

    private String filePath = null;
    private State state;

    /**
     * The name keeps its historic spelling, which is what callers use.
     *
     * @param recordingCompressed false for a WAV file, true for AMR-NB through MediaRecorder
     */
    public static ExtAudioRecorder getInstanse(boolean recordingCompressed) {
        return new ExtAudioRecorder(!recordingCompressed);
    }

    private ExtAudioRecorder(boolean uncompressed) {
        rUncompressed = uncompressed;
        init();
    }

    @SuppressLint("MissingPermission")
    private void init() {
        try {
            if (rUncompressed) {
                audioRecorder = null;
                for (int rate : SAMPLE_RATES) {
                    int minBuffer = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    if (minBuffer <= 0) {
                        continue;
                    }
                    // Room for about a fifth of a second, and never less than the device minimum.
                    int size = Math.max(minBuffer, rate * CHANNELS * BITS_PER_SAMPLE / 8 / 5);
                    AudioRecord candidate = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                    if (candidate.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecorder = candidate;
                        sampleRate = rate;
                        bufferSize = size;
                        break;
                    }
                    candidate.release();
                }
                if (audioRecorder == null) {
                    throw new IllegalStateException("AudioRecord initialization failed");
                }
            } else {
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            filePath = null;
            state = State.INITIALIZING;
        } catch (Exception e) {
            Log.logError(TAG, "init failed, Err: " + e.getMessage(), e);
            state = State.ERROR;
        }
    }

    public void setOutputFile(String argPath) {
        if (state == State.INITIALIZING) {
            filePath = argPath;
            if (!rUncompressed) {
                mediaRecorder.setOutputFile(argPath);
            }
        }
    }

    /**
     * Opens the output file and writes a WAV header whose sizes are filled in by stop.
     */
    public void prepare() throws IOException {
        if (state != State.INITIALIZING || filePath == null) {
            String message = "prepare called in state " + state + (filePath == null ? " without an output file" : "");
            release();
            state = State.ERROR;
            throw new IllegalStateException(message);
        }
        if (rUncompressed) {
            randomAccessWriter = new RandomAccessFile(filePath, "rw");
            randomAccessWriter.setLength(0);
            writeWavHeader(randomAccessWriter, sampleRate, 0);
            payloadSize = 0;
        } else {
            mediaRecorder.prepare();
        }
        state = State.READY;
    }

    public void start() {
        if (state != State.READY) {
            String message = "start called in state " + state;
            state = State.ERROR;
            throw new IllegalStateException(message);
        }
        if (rUncompressed) {
            maxAmplitude = 0;
            audioRecorder.startRecording();
            if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                state = State.ERROR;
                throw new IllegalStateException("AudioRecord did not start");
            }
            recording = true;
            recordingThread = new Thread(this::readLoop, "ExtAudioRecorder");
            recordingThread.start();
        } else {
            mediaRecorder.start();
        }
        state = State.RECORDING;
    }

    /**
     * Reads PCM from the AudioRecord into the file until stop, keeping the loudest sample.
     */
    private void readLoop() {
        byte[] buffer = new byte[bufferSize];
        while (recording) {
            int read = audioRecorder.read(buffer, 0, buffer.length);
            if (read <= 0) {
                if (read < 0) {
                    Log.log(Log.DEBUG, TAG, "AudioRecord read error " + read);
                    break;
                }
                continue;
            }
            try {
                randomAccessWriter.write(buffer, 0, read);
                payloadSize += read;
            } catch (IOException e) {
                Log.logError(TAG, "Writing the recording failed, Err: " + e.getMessage(), e);
                break;
            }
            // 16-bit little-endian samples.
            int peak = 0;
            for (int i = 0; i + 1 < read; i += 2) {
                int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
                if (sample > peak) {
                    peak = sample;
                }
            }
            synchronized (this) {
                if (peak > maxAmplitude) {
                    maxAmplitude = peak;
                }
            }
        }
    }

    /**
     * Largest amplitude since the previous call, as MediaRecorder reports it; 0 when not
     * recording.
     */
    public int getMaxAmplitude() {
        if (state != State.RECORDING) {
            return 0;
        }
        if (rUncompressed) {
            int result;
            synchronized (this) {
                result = maxAmplitude;
                maxAmplitude = 0;
            }
            return result;
        }
        try {
            return mediaRecorder.getMaxAmplitude();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Ends the recording and completes the WAV header with the sizes of the data written.
     */
    public void stop() {
        if (state != State.RECORDING) {
            String message = "stop called in state " + state;
            state = State.ERROR;
            throw new IllegalStateException(message);
        }
        if (rUncompressed) {
            stopReading();
            try {
                writeWavHeader(randomAccessWriter, sampleRate, payloadSize);
                randomAccessWriter.close();
            } catch (IOException e) {
                Log.logError(TAG, "Completing the WAV file failed, Err: " + e.getMessage(), e);
                try {
                    randomAccessWriter.close();
                } catch (IOException ignored) {
                    // The write error is already logged.
                }
                state = State.ERROR;
                return;
            } finally {
                randomAccessWriter = null;
            }
        } else {
            mediaRecorder.stop();
        }
        state = State.STOPPED;
    }

    private void stopReading() {
        recording = false;
        try {
            audioRecorder.stop();
        } catch (IllegalStateException e) {
            // Not recording.
        }
        if (recordingThread != null) {
            try {
                recordingThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordingThread = null;
        }
    }

    /**
     * Releases the recorder and makes a new one, back in the INITIALIZING state. A finished file
     * is kept.
     */
    public void reset() {
        release();
        init();
    }

    /**
     * Frees the microphone. A recording still running is stopped first and its file completed.
     */
    public void release() {
        if (state == State.RECORDING) {
            try {
                stop();
            } catch (Exception e) {
                Log.logError(TAG, "stop on release failed, Err: " + e.getMessage(), e);
            }
        } else if (state == State.READY && rUncompressed && randomAccessWriter != null) {
            try {
                randomAccessWriter.close();
            } catch (IOException e) {
                Log.logError(TAG, "closing the unused file failed, Err: " + e.getMessage(), e);
            }
            randomAccessWriter = null;
        }

        if (rUncompressed) {
            if (audioRecorder != null) {
                audioRecorder.release();
                audioRecorder = null;
            }
        } else {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * Writes the 44-byte RIFF/WAVE header at the start of the file for 16-bit mono PCM with
     * dataSize bytes of samples, leaving the file pointer after the data.
     */
    private static void writeWavHeader(RandomAccessFile file, int sampleRate, int dataSize) throws IOException {
        int byteRate = sampleRate * CHANNELS * BITS_PER_SAMPLE / 8;
        short blockAlign = (short) (CHANNELS * BITS_PER_SAMPLE / 8);

        file.seek(0);
        file.writeBytes("RIFF");
        file.writeInt(Integer.reverseBytes(36 + dataSize));
        file.writeBytes("WAVE");
        file.writeBytes("fmt ");
        file.writeInt(Integer.reverseBytes(16));                       // fmt chunk size
        file.writeShort(Short.reverseBytes((short) 1));                // PCM
        file.writeShort(Short.reverseBytes((short) CHANNELS));
        file.writeInt(Integer.reverseBytes(sampleRate));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes(blockAlign));
        file.writeShort(Short.reverseBytes((short) BITS_PER_SAMPLE));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataSize));
        file.seek(WAV_HEADER_SIZE + (long) dataSize);
    }
}
