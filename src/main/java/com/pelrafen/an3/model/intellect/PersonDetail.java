package com.pelrafen.an3.model.intellect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import o5.b_2;

/**
 * Flat, all-String view of a person record. values() reads these fields by reflection.
 */
public class PersonDetail {

    @b_2("id")
    public String id;

    @b_2("guid")
    public String guid;

    @b_2("ad_guid")
    public String adGuid;

    @b_2("level_id")
    public String levelId;

    @b_2("who_level")
    public String whoLevel;

    @b_2("begin")
    public String begin;

    @b_2("expired")
    public String expired;

    @b_2("begin_temp_level")
    public String beginTempLevel;

    @b_2("end_temp_level")
    public String endTempLevel;

    @b_2("temp_level_id")
    public String tempLevelId;

    @b_2("temp_levels_times")
    public String tempLevelsTimes;

    @b_2("is_active_temp_level")
    public String isActiveTempLevel;

    @b_2("temp_card")
    public String tempCard;

    @b_2("name")
    public String name;

    @b_2("surname")
    public String surname;

    @b_2("person")
    public String person;

    @b_2("_marker")
    public String marker;

    @b_2("parent_id")
    public String parentId;

    @b_2("finished_at")
    public String finishedAt;

    @b_2("started_at")
    public String startedAt;

    @b_2("area_id")
    public String areaId;

    @b_2("rubeg8_zone_id")
    public String rubeg8ZoneId;

    @b_2("schedule_id")
    public String scheduleId;

    @b_2("patronymic")
    public String patronymic;

    @b_2("card")
    public String card;

    @b_2("card_type")
    public String cardType;

    @b_2("drivers_licence")
    public String driversLicence;

    @b_2("passport")
    public String passport;

    @b_2("card_loss")
    public String cardLoss;

    @b_2("is_locked")
    public String isLocked;

    @b_2("is_apb")
    public String isApb;

    @b_2("card_date")
    public String cardDate;

    @b_2("tabnum")
    public String tabnum;

    @b_2("ngp")
    public String ngp;

    @b_2("levels_times")
    public String levelsTimes;

    @b_2("owner_person_id")
    public String ownerPersonId;

    @b_2("auto_number")
    public String autoNumber;

    @b_2("auto_brand")
    public String autoBrand;

    @b_2("flags")
    public String flags;

    @b_2("who_card")
    public String whoCard;

    @b_2("marketing_info")
    public String marketingInfo;

    @b_2("comment")
    public String comment;

    @b_2("all_param")
    public String allParam;

    @b_2("objname")
    public String objname;

    @b_2("auto_pass_type")
    public String autoPassType;

    @b_2("where_area_id_ap_id")
    public String whereAreaIdApId;

    @b_2("level2_id")
    public String level2Id;

    @b_2("when_area_id_changed")
    public String whenAreaIdChanged;

    @b_2("email")
    public String email;

    @b_2("where_area_id_ap_type")
    public String whereAreaIdApType;

    @b_2("pin")
    public String pin;

    @b_2("external_id")
    public String externalId;

    @b_2("facility_code")
    public String facilityCode;

    @b_2("visit_purpose")
    public String visitPurpose;

    @b_2("visit_document")
    public String visitDocument;

    @b_2("visit_reg")
    public String visitReg;

    @b_2("visit_birthplace")
    public String visitBirthplace;

    @b_2("pur")
    public String pur;

    @b_2("whence")
    public String whence;

    @b_2("post")
    public String post;

    @b_2("phone")
    public String phone;

    @b_2("teleph_work")
    public String telephWork;

    @b_2("department")
    public String department;

    @b_2("location")
    public String location;

    // Значения полей
    public Map<String, String> values() {
        Map<String, String> values = new HashMap<>();
        // getFields returns only public fields, inherited ones included. A field made non-public
        // here drops out of values().
        Field[] classFields = this.getClass().getFields();

        this.getClass().getDeclaredFields();

        for (Field field : classFields) {
            // Keys are the Java field names, for example "adGuid", not the annotated keys like
            // "ad_guid".
            String fieldName = field.getName();
            try {
                Object value = field.get(this);

                // Null fields are left out, so a missing key means the field was null. Every field
                // is a String, so toString() returns the stored value itself.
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
