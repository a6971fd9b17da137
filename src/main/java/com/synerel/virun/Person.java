/*
 * Holds one PERSON row: the user id and name, avatar, gender, birthday, body measures, three
 * distance counters and a creation time. Unlike the sport entities, the numeric fields are
 * primitives. They default to 0 and can never be null, which matches the NOT NULL columns
 * PersonDao creates. Only id and the strings can be null. PersonDao fills it through the full
 * constructor and reads it back through the getters.
 */
package com.synerel.virun;

/**
 * Entity mapped to table "PERSON". The cached profile, one row per user.
 */
public class Person {

    /**
     * Null before insert. PersonDao.updateKeyAfterInsert then stores the rowid SQLite assigned.
     */
    private Long id;
    /** Not-null value; unique. */
    private String user_id;
    /**
     * Nullable, as are avatar and birthday. PersonDao skips binding them when they are null, so
     * those columns are stored as NULL.
     */
    private String user_name;
    private String avatar;
    /** 1 male, 2 female. */
    private int gender;
    /**
     * Kept as a string and stored in a TEXT column. This class does no date parsing.
     */
    private String birthday;
    /** kg. */
    private int weight;
    /** cm. */
    private int height;
    /** Metres. */
    private int target_distance;
    /** Metres. */
    private int donated_distance;
    /** Metres. */
    private int remain_distance;
    /** Seconds. */
    private long create_time;

    public Person() {
    }

    /**
     * The parameter order follows the PERSON column order that PersonDao.readEntity reads, offsets
     * 0 to 11, so a new column must be added at the same position in both places.
     */
    public Person(Long id, String user_id, String user_name, String avatar, int gender, String birthday, int weight, int height, int target_distance, int donated_distance, int remain_distance, long create_time) {
        this.id = id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
        this.weight = weight;
        this.height = height;
        this.target_distance = target_distance;
        this.donated_distance = donated_distance;
        this.remain_distance = remain_distance;
        this.create_time = create_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTarget_distance() {
        return target_distance;
    }

    public void setTarget_distance(int target_distance) {
        this.target_distance = target_distance;
    }

    public int getDonated_distance() {
        return donated_distance;
    }

    public void setDonated_distance(int donated_distance) {
        this.donated_distance = donated_distance;
    }

    public int getRemain_distance() {
        return remain_distance;
    }

    public void setRemain_distance(int remain_distance) {
        this.remain_distance = remain_distance;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

}
