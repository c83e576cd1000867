/*
 * Lists the states that an audio recording and the SOEP made from it pass through, from idle until
 * the SOEP is added to the contact, with a lenient parser for state names.
 */
package be.seldetor.emr.client.view.javafx;

public enum AudioRecordingState {
    /**
     * There is no ongoing recording.
     */
    Idle,
    /**
     * There is no ongoing recording and the microphone is not connected.
     */
    IdleMicrophoneNeeded,
    /**
     * An audio recording is happening.
     */
    Recording,
    /**
     * An audio recording is paused.
     */
    Paused,
    /**
     * An audio recording is being processed.
     */
    Processing,
    /**
     * The audio recording has finished.
     */
    FinishedRecording,
    /**
     * A SOEP is being generated from an audio recording.
     */
    GeneratingSoep,
    /**
     * A SOEP is generated from an audio recording.
     */
    FinishedGeneratingSoep,

    /**
     * A SOEP was added to the contact.
     */
    Finished;

    /**
     * Never throws and never returns null: a null or unknown name gives Idle. Matching is
     * case-sensitive, so "Recording" maps to Recording but "recording" maps to Idle.
     */
    public static AudioRecordingState fromString(final String state) {
        if (state == null) {
            return Idle;
        }
        try {
            return AudioRecordingState.valueOf(state);
        } catch (IllegalArgumentException e) {
            return Idle;
        }
    }

}
