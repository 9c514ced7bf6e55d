package app.transport.storage;

import com.google.auto.value.AutoValue;

/** Config contains values that can be used to adjust different internal processes. */

@AutoValue
abstract class SchedulerConfig {
	//==============================================================================================
	@AutoValue.Builder
	abstract static class Builder {
		//==========================================================================================
		abstract Builder setLoadBatchSize(int loadBatchSize);
		//==========================================================================================
		abstract Builder setMaxStorageBytes(long maxStorageBytes);
		//==========================================================================================
		abstract Builder setEventCleanupAgeMs(long eventCleanupAgeMs);
		//==========================================================================================
		abstract Builder setMaxBlobByteSizePerRow(int blobSize);
		//==========================================================================================
		abstract Builder setMaxEventCount(int maxEventCount);
		//==========================================================================================
		abstract SchedulerConfig build();
		//==========================================================================================
	}

    /** The default configuration. */
    static final SchedulerConfig DEFAULT =
            new AutoValue_SchedulerConfig.Builder()
                    .setMaxStorageBytes(10485760L)
                    .setMaxEventCount(10000)
                    .setLoadBatchSize(200)
                    .setEventCleanupAgeMs(604800000L)
                    .setMaxBlobByteSizePerRow(81920)
                    .build();

    //==============================================================================================
    abstract int getMaxEventCount();
    //==============================================================================================
    abstract int getLoadBatchSize();
    //==============================================================================================
    abstract long getMaxStorageBytes();
    //==============================================================================================
    abstract long getEventCleanupAgeMs();
    //==============================================================================================
    abstract int getMaxBlobByteSizePerRow();
    //==============================================================================================
}
