/*
 * Lazily created singleton that caches a PersonInfoModel for the signed-in user. getPersonInfo
 * fills the cache from the first stored person row, but only while its user_id is empty.
 * savePersonInfo writes a Person row, replaces the cache with the passed model and sends a local
 * broadcast. clear swaps in a blank model, so the next getPersonInfo reloads from the database.
 */
package com.velrara.weiaixing.util;

import android.text.TextUtils;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.synerel.virun.Person;
import com.velrara.weiaixing.db.RunDbHelper;
import com.velrara.weiaixing.model.PersonInfoModel;

import java.util.List;

/**
 * 存储个人信息数据类
 */

public class PersonDataManager {
    private static PersonDataManager mInstance;
    /**
     * Static and first set by getInstance; clear replaces it, so anyone still holding the old
     * reference keeps the old data.
     */
    private static PersonInfoModel personInfo ;
    private PersonDataManager(){
    }
    public static PersonDataManager getInstance(){
        if (mInstance==null){
            mInstance = new PersonDataManager();
            personInfo = new PersonInfoModel();
        }
        return mInstance;
    }

    public PersonInfoModel getPersonInfo(){
        // An empty user_id marks the cache as not loaded. If no row is found, the cache stays
        // empty and every call queries the database again.
        if (TextUtils.isEmpty(personInfo.user_id)) {
            List<Person> mPerson = RunDbHelper.getInstance().getPerson(Session.getUserEntity().getUserId());
            if (mPerson != null && mPerson.size() > 0){
                // Only the first returned row is used.
                personInfo.user_id = mPerson.get(0).getUser_id();
                personInfo.user_name = mPerson.get(0).getUser_name();
                personInfo.avatar = mPerson.get(0).getAvatar();
                personInfo.gender = mPerson.get(0).getGender();
                personInfo.birthday = mPerson.get(0).getBirthday();
                personInfo.weight = mPerson.get(0).getWeight();
                personInfo.height = mPerson.get(0).getHeight();
                personInfo.target_distance = mPerson.get(0).getTarget_distance();
                personInfo.donated_distance = mPerson.get(0).getDonated_distance();
                personInfo.remain_distance = mPerson.get(0).getRemain_distance();
                personInfo.create_time = mPerson.get(0).getCreate_time();
            }
        }
        return personInfo;
    }

    public static void clear(){
        personInfo = new PersonInfoModel();
    }

    //将捐赠距离分配到个人
    public void saveDonated(int distance){
        // Stores the value in target_distance and saves the whole cached model, which also sends
        // the broadcast, provided a user id is available.
        personInfo.target_distance = distance;
        savePersonInfo(personInfo);
    }

    public void savePersonInfo(PersonInfoModel info){
        // A missing user_id is filled from the session on the passed model itself. If that id is
        // also empty, nothing is saved, cached or broadcast.
        if (TextUtils.isEmpty(info.user_id))info.user_id=Session.getUserEntity().getUserId();
        if (!TextUtils.isEmpty(info.user_id)) {
            Person mPerson = new Person();
            mPerson.setUser_id(info.user_id);
            mPerson.setUser_name(info.user_name);
            mPerson.setAvatar(info.avatar);
            mPerson.setGender(info.gender);
            mPerson.setBirthday(info.birthday);
            mPerson.setWeight(info.weight);
            mPerson.setHeight(info.height);
            mPerson.setTarget_distance(info.target_distance);
            mPerson.setDonated_distance(info.donated_distance);
            mPerson.setRemain_distance(info.remain_distance);
            mPerson.setCreate_time(info.create_time);
            RunDbHelper.getInstance().savePerson(mPerson);
            // The cache now is the caller's object, so later changes the caller makes to it show
            // up in getPersonInfo.
            personInfo = info;
            // Any listener for this action can reload person data after every successful save.
            LocalBroadcasts.sendLocalBroadcast("person_update_action");
        }
    }
}
