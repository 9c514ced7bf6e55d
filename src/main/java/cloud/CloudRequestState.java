/*
 * Captures CloudSession as a Kodein TypeReference so the full generic type can be handed to the
 * container at runtime.
 */
package cloud;

import app.cloud.CloudSession;
import org.kodein.di.TypeReference;

public final class CloudRequestState extends TypeReference<CloudSession>
{
}
