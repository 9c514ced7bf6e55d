package com.pelrafen.an3.model.axxonnext.cloud;

import com.pelrafen.an3.model.axxonnext.AxxonNextDateTime;
import com.pelrafen.an3.model.intellect.IntellectDateTime;

import java.util.Collections;
import java.util.List;

import o5.b_2;

/**
 * Adds paging counts and the license list to the fields it inherits from BaseResponse.
 */
public class KeysResponse extends BaseResponse {

    @b_2("totalCount")
    public Integer totalCount;



    @b_2("countInPage")
    public Integer countInPage;



    /**
     * Starts as the immutable Collections.emptyList(), so it reads as empty rather than null until
     * replaced, and calling add on that default throws UnsupportedOperationException.
     */
    @b_2("resultObject")
    public List<License> licenses = Collections.emptyList();

    /**
     * Non-static inner class, so every License instance is tied to an enclosing KeysResponse
     * instance.
     */
    public class License {

        @b_2("createUserId")
        public EntityId createUserId;

        @b_2("organizationId")
        public EntityId organizationId;

        @b_2("domainId")
        public EntityId domainId;


        @b_2("productName")
        public String productName;



        @b_2("syncStatus")
        public String syncStatus;

        @b_2("downloadLink")
        public String downloadLink;



        @b_2("previewLink")
        public String previewLink;

        @b_2("mimeType")
        public String mimeType;

        @b_2("permissions")
        public Permissions permissions;

        @b_2("createTime")
        public String createTime;

        @b_2("size")
        public Integer size;



        @b_2("id")
        public Integer id;


        @b_2("name")
        public String name;


        @b_2("domainLicenseStatus")
        public String domainLicenseStatus;

        @b_2("validFrom")
        public String validFrom;


        @b_2("validPeriod")
        public Integer validPeriod;


        @b_2("validateDate")
        public String validateDate;


        /**
         * Goes through IntellectDateTime, so both forms, with and without fractional seconds, are
         * accepted. Any failure yields null instead of throwing, including a null, empty or
         * malformed input. Callers must handle null.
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
         * The raw string field stays available; these getters parse it again on every call.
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

    /**
     * Inner class like License, so an instance needs an enclosing KeysResponse.
     */
    public class Permissions {

        @b_2("canDeleteKey")
        public Boolean canDeleteKey;

        @b_2("canDistributeKey")
        public Boolean canDistributeKey;

        @Override
        public String toString() {
            return (this.canDeleteKey ? "canDeleteKey" : "can not DeleteKey") + ", " +
                    (this.canDistributeKey ? "canDistributeKey" : "can not DistributeKey");
        }
    }

    /**
     * The field names valid and int64 differ from the annotated keys "Valid" and "Int64".
     */
    public class EntityId{
        @b_2("Valid")
        public Boolean valid;

        @b_2("Int64")
        public Integer int64;

        @Override
        public String toString() {
            return "" + this.int64 + ", " + (this.valid ? "valid" : "not valid");
        }
    }

}
