/*
 * Holds five fixed scheduler storage limits in final fields that the getters return unchanged. A
 * Builder gathers the values through setters called in any order, and build() copies them into a
 * new instance. Any limit never set on the Builder stays at its Java default of zero in the built
 * config. No check or range rule is applied to any value.
 */
package app.transport.storage;

/**
 * The value class AutoValue generates for {@link SchedulerConfig} (the build runs no annotation processor): the five
 * limits, set through its Builder.
 */
final class AutoValue_SchedulerConfig extends SchedulerConfig {
    private final long maxStorageBytes;
    private final int loadBatchSize;
    private final int maxEventCount;
    private final long eventCleanupAgeMs;
    private final int maxBlobByteSizePerRow;

    /**
     * Private, so Builder.build() is the only way to create an instance.
     */
    private AutoValue_SchedulerConfig(long maxStorageBytes, int loadBatchSize, int maxEventCount, long eventCleanupAgeMs,
                                      int maxBlobByteSizePerRow) {
        this.maxStorageBytes = maxStorageBytes;
        this.loadBatchSize = loadBatchSize;
        this.maxEventCount = maxEventCount;
        this.eventCleanupAgeMs = eventCleanupAgeMs;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    int getMaxEventCount() {
        return maxEventCount;
    }

    @Override
    int getLoadBatchSize() {
        return loadBatchSize;
    }

    @Override
    long getMaxStorageBytes() {
        return maxStorageBytes;
    }

    @Override
    long getEventCleanupAgeMs() {
        return eventCleanupAgeMs;
    }

    @Override
    int getMaxBlobByteSizePerRow() {
        return maxBlobByteSizePerRow;
    }

    /**
     * A mutable collector: each build() copies the current primitive values, so setter calls made
     * afterwards do not change configs already built.
     */
    static final class Builder extends SchedulerConfig.Builder {
        private long maxStorageBytes;
        private int loadBatchSize;
        private int maxEventCount;
        private long eventCleanupAgeMs;
        private int maxBlobByteSizePerRow;

        @Override
        SchedulerConfig.Builder setLoadBatchSize(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
            return this;
        }

        @Override
        SchedulerConfig.Builder setMaxStorageBytes(long maxStorageBytes) {
            this.maxStorageBytes = maxStorageBytes;
            return this;
        }

        @Override
        SchedulerConfig.Builder setEventCleanupAgeMs(long eventCleanupAgeMs) {
            this.eventCleanupAgeMs = eventCleanupAgeMs;
            return this;
        }

        /**
         * The parameter is named blobSize, but it is stored as maxBlobByteSizePerRow.
         */
        @Override
        SchedulerConfig.Builder setMaxBlobByteSizePerRow(int blobSize) {
            this.maxBlobByteSizePerRow = blobSize;
            return this;
        }

        @Override
        SchedulerConfig.Builder setMaxEventCount(int maxEventCount) {
            this.maxEventCount = maxEventCount;
            return this;
        }

        @Override
        SchedulerConfig build() {
            // Arguments must follow the constructor's parameter order. loadBatchSize and
            // maxEventCount are both ints, so swapping them would still compile and silently
            // exchange the two limits.
            return new AutoValue_SchedulerConfig(maxStorageBytes, loadBatchSize, maxEventCount, eventCleanupAgeMs,
                    maxBlobByteSizePerRow);
        }
    }
}
