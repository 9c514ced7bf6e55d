/*
 * Captures the presenter type so Kodein can look it up generically.
 */
package app.alarm;

import org.kodein.di.TypeReference;

public final class PresenterRef extends TypeReference<AlarmEventListener> {
}
