package com.pelrafen.an3.model.axxonnext;

/**
 * Event types of an AxxonNext server. The constant names are the type strings the server puts in
 * its detector events and takes in the type filter of archive/events/detectors, so they must not
 * be renamed; alert and userAlert stand for alerts and the alerts raised by a user.
 */
public enum AxxonNextEventType {
    Embedded,
    alert,
    userAlert,
    Disconnected,
    CameraBlindDetected,
    SceneChangeDetected,
    NullAudioDetection,
    NoiseAudio,
    SignalAudio,
    SignalAudioDetection,
    AudioNull,
    AudioNoise,
    AudioSignal,
    plateRecognized,
    FireDetected,
    SmokeDetected,
    lostObject,
    AbandonedObject,
    NullAudio,
    MotionDetected,
    PositionChange,
    oneLine,
    moveInZone,
    stopInZone,
    StoppingInZone,
    QueueDetected,
    listed_face_detected,
    listed_lpr_detected,
    comeInZone,
    outOfZone,
    longInZone,
    DisapearanceInZone,
    CrossOneLine,
    ImageDegradation,
    BlurredDegradation,
    CompressedDegradation,
    QualityDegraded,
    CrossLine,
    Ray,
    Motion,
    faceAppeared,
    Face,
    SceneChange
}
