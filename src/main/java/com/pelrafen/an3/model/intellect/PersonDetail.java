/*
 * Gson model of a person card in which every field is a public String, so times, flags and numbers
 * stay as the text the source sent. values() walks those public fields by reflection and returns a
 * map from Java field name to text, leaving out null fields. Because keys are Java names, a value
 * read from ad_guid appears under adGuid, not under its JSON key.
 */
package com.pelrafen.an3.model.intellect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class PersonDetail {

    @SerializedName("id")
    public String id;

    @SerializedName("guid")
    public String guid;

    @SerializedName("ad_guid")
    public String adGuid;

    @SerializedName("level_id")
    public String levelId;

    @SerializedName("who_level")
    public String whoLevel;

    /**
     * begin, expired and the other time-like fields are kept as raw text and never parsed here.
     */
    @SerializedName("begin")
    public String begin;

    @SerializedName("expired")
    public String expired;

    @SerializedName("begin_temp_level")
    public String beginTempLevel;

    @SerializedName("end_temp_level")
    public String endTempLevel;

    @SerializedName("temp_level_id")
    public String tempLevelId;

    @SerializedName("temp_levels_times")
    public String tempLevelsTimes;

    @SerializedName("is_active_temp_level")
    public String isActiveTempLevel;

    @SerializedName("temp_card")
    public String tempCard;

    @SerializedName("name")
    public String name;

    @SerializedName("surname")
    public String surname;

    @SerializedName("person")
    public String person;

    /**
     * The JSON key carries a leading underscore that the Java name drops.
     */
    @SerializedName("_marker")
    public String marker;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("finished_at")
    public String finishedAt;

    @SerializedName("started_at")
    public String startedAt;

    @SerializedName("area_id")
    public String areaId;

    @SerializedName("rubeg8_zone_id")
    public String rubeg8ZoneId;

    @SerializedName("schedule_id")
    public String scheduleId;

    @SerializedName("patronymic")
    public String patronymic;

    @SerializedName("card")
    public String card;

    @SerializedName("card_type")
    public String cardType;

    @SerializedName("drivers_licence")
    public String driversLicence;

    @SerializedName("passport")
    public String passport;

    @SerializedName("card_loss")
    public String cardLoss;

    /**
     * is_locked, is_apb and similar flags are strings too, so a check must compare their text.
     */
    @SerializedName("is_locked")
    public String isLocked;

    @SerializedName("is_apb")
    public String isApb;

    @SerializedName("card_date")
    public String cardDate;

    @SerializedName("tabnum")
    public String tabnum;

    @SerializedName("ngp")
    public String ngp;

    @SerializedName("levels_times")
    public String levelsTimes;

    @SerializedName("owner_person_id")
    public String ownerPersonId;

    @SerializedName("auto_number")
    public String autoNumber;

    @SerializedName("auto_brand")
    public String autoBrand;

    @SerializedName("flags")
    public String flags;

    @SerializedName("who_card")
    public String whoCard;

    @SerializedName("marketing_info")
    public String marketingInfo;

    @SerializedName("comment")
    public String comment;

    @SerializedName("all_param")
    public String allParam;

    @SerializedName("objname")
    public String objname;

    @SerializedName("auto_pass_type")
    public String autoPassType;

    @SerializedName("where_area_id_ap_id")
    public String whereAreaIdApId;

    @SerializedName("level2_id")
    public String level2Id;

    @SerializedName("when_area_id_changed")
    public String whenAreaIdChanged;

    @SerializedName("email")
    public String email;

    @SerializedName("where_area_id_ap_type")
    public String whereAreaIdApType;

    @SerializedName("pin")
    public String pin;

    @SerializedName("external_id")
    public String externalId;

    @SerializedName("facility_code")
    public String facilityCode;

    @SerializedName("visit_purpose")
    public String visitPurpose;

    @SerializedName("visit_document")
    public String visitDocument;

    @SerializedName("visit_reg")
    public String visitReg;

    @SerializedName("visit_birthplace")
    public String visitBirthplace;

    @SerializedName("pur")
    public String pur;

    @SerializedName("whence")
    public String whence;

    @SerializedName("post")
    public String post;

    @SerializedName("phone")
    public String phone;

    @SerializedName("teleph_work")
    public String telephWork;

    @SerializedName("department")
    public String department;

    @SerializedName("location")
    public String location;

    // Значения полей
    public Map<String, String> values() {
        // HashMap keeps no order, so callers cannot rely on field order in the result.
        Map<String, String> values = new HashMap<>();
        // getFields returns only public fields, inherited ones included. Because getClass gives
        // the runtime class, any public fields a subclass adds are reported too.
        Field[] classFields = this.getClass().getFields();

        this.getClass().getDeclaredFields();

        for (Field field : classFields) {
            String fieldName = field.getName();
            try {
                // Every scanned field is public, so this read normally succeeds. On
                // IllegalAccessException the trace is printed, that field is skipped, and the loop
                // goes on.
                Object value = field.get(this);

                // Null fields are left out, so a card whose only set field is tabnum yields a
                // one-entry map keyed tabnum.
                if (value != null) {
                    values.put(fieldName, value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return values;
    }
}
