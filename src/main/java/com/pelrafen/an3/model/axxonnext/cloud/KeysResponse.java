/*
 * Gson model of a paged license-key listing: a total count, a per-page count, and License entries
 * read from the resultObject key. Each License keeps its times as raw text and parses them on
 * demand through IntellectDateTime into AxxonNextDateTime, returning null for text that fails to
 * parse. Permissions and EntityId are small nested values whose toString output spells out their
 * flags.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class KeysResponse extends BaseResponse {

    @SerializedName("totalCount")
    public Integer totalCount;



    @SerializedName("countInPage")
    public Integer countInPage;



    @SerializedName("resultObject")
    public List<License> licenses = Collections.emptyList();

    public class License {

        @SerializedName("createUserId")
        public EntityId createUserId;

        @SerializedName("organizationId")
        public EntityId organizationId;

        @SerializedName("domainId")
        public EntityId domainId;


        @SerializedName("productName")
        public String productName;



        @SerializedName("syncStatus")
        public String syncStatus;

        @SerializedName("downloadLink")
        public String downloadLink;



        @SerializedName("previewLink")
        public String previewLink;

        @SerializedName("mimeType")
        public String mimeType;

        @SerializedName("permissions")
        public Permissions permissions;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("size")
        public Integer size;



        @SerializedName("id")
        public Integer id;


        @SerializedName("name")
        public String name;


        @SerializedName("domainLicenseStatus")
        public String domainLicenseStatus;

        @SerializedName("validFrom")
        public String validFrom;


        @SerializedName("validPeriod")
        public Integer validPeriod;


        @SerializedName("validateDate")
        public String validateDate;


        /**
         * Runs the text through IntellectDateTime's parser and rewraps the resulting UTC
         * milliseconds. Any exception is swallowed and reported as null, including the one a null
         * field causes inside that parser.
         */
        private AxxonNextDateTime safeParseDate(final String createTime) {
            try {
                final IntellectDateTime parsedTime = new IntellectDateTime(createTime);
                return new AxxonNextDateTime(parsedTime.getDateUtc());
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Parses on every call with no caching, so repeated reads repeat the work.
         */
        public AxxonNextDateTime getCreateTime() {
            return safeParseDate(createTime);
        }

        public AxxonNextDateTime getValidFrom() {
            return safeParseDate(validFrom);
        }

        public AxxonNextDateTime getValidateDate() {
            return safeParseDate(validateDate);
        }
    }

    public class Permissions {

        @SerializedName("canDeleteKey")
        public Boolean canDeleteKey;

        @SerializedName("canDistributeKey")
        public Boolean canDistributeKey;

        @Override
        public String toString() {
            // Null and false print the same negative wording, because Boolean.TRUE.equals matches
            // only true.
            return (Boolean.TRUE.equals(this.canDeleteKey) ? "canDeleteKey" : "can not DeleteKey") + ", " +
                    (Boolean.TRUE.equals(this.canDistributeKey) ? "canDistributeKey" : "can not DistributeKey");
        }
    }

    public class EntityId{
        @SerializedName("Valid")
        public Boolean valid;

        @SerializedName("Int64")
        public Integer int64;

        @Override
        public String toString() {
            // String concatenation prints an absent id as the text null.
            return "" + this.int64 + ", " + (Boolean.TRUE.equals(this.valid) ? "valid" : "not valid");
        }
    }

}
