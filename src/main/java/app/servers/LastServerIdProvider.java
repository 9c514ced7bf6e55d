package app.servers;

import B9.D_2;

/**
 * Declares no members; its behavior comes from D_2 typed to Long.
 */
public final class LastServerIdProvider extends D_2<Long> {
}
