package com.pelrafen.an3.model.intellect;

/**
 * Event types of an Intellect server, each with the description text the server sends for it in
 * secure/events (an event's type). valueByName finds a type by that text, valueOf by constant name.
 */
public enum IntellectEventType {
    RecordOn("Запись"),
    Armed("Поставлена на охрану"),
    RecordOff("Конец записи"),
    Alarm("Тревога"),
    ActionExecuted("Выполнено действие"),
    AlarmEnd("Конец тревоги"),
    AlarmStart("Начало тревоги"),
    Disarmed("Снята с охраны"),
    HarddiskRec("Запись на диск"),
    PlayingStart("Начало воспроизведения"),
    RecordOnDiskStarted("Начата запись на диск"),
    RecordOnDiskStopped("Остановлена запись на диск");

    private final String title;

    IntellectEventType(String title) {
        this.title = title;
    }

    /**
     * The type whose server text equals name, ignoring case.
     *
     * @throws IllegalArgumentException when no type has that text
     */
    public static IntellectEventType valueByName(String name) {
        for (IntellectEventType type : values()) {
            if (type.title.equalsIgnoreCase(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("No Intellect event type named " + name);
    }
}
