/*
 * Loads an employee profile from EMPLOYEE and maps the reply's data object onto Info: six scalar
 * strings plus three lists built from the cate, work and education arrays. Each array is optional,
 * and the lists start empty, so a missing array leaves an empty list rather than null. The
 * work-type entries carry the name, level, certificate and picurl that StaffWorkTypeAdapter
 * displays. The work entries carry the name, work, time and money that StaffWorkExperienceAdapter
 * shows.
 */
package com.lc.mingjiangstaff.conn;

import com.lc.mingjiangstaff.model.EducationBackgroundItem;
import com.lc.mingjiangstaff.model.WorkExperienceItem;
import com.lc.mingjiangstaff.model.WorkTypeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.EMPLOYEE)
public class GetEmployee extends BaseAsyPost<GetEmployee.Info> {

    public String id;

    public GetEmployee(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        TOAST = o.optString("message");
        if (o.optString("code").equals("200")) {
            Info info = new Info();
            // A "200" reply must include a data object; without it optJSONObject returns null and
            // the next line throws out of parser.
            JSONObject jsonObject = o.optJSONObject("data");
            info.id = jsonObject.optString("id");
            info.card = jsonObject.optString("card");
            info.truename = jsonObject.optString("truename");
            info.idcard = jsonObject.optString("idcard");
            info.idcard_back = jsonObject.optString("idcard_back");
            info.intro = jsonObject.optString("intro");
            JSONArray cate = jsonObject.optJSONArray("cate");
            if (cate != null) {
                // Each array element must be an object, since optJSONObject returns null for
                // anything else and the field reads that follow would throw.
                for (int i = 0; i < cate.length(); i++) {
                    JSONObject obj = cate.optJSONObject(i);
                    // Unlike work and education entries, cate entries get no id here, but they do
                    // get state.
                    WorkTypeItem workTypeItem = new WorkTypeItem();
                    workTypeItem.name = obj.optString("name");
                    workTypeItem.level = obj.optString("level");
                    workTypeItem.certificate = obj.optString("certificate");
                    workTypeItem.picurl = obj.optString("picurl");
                    workTypeItem.state = obj.optString("state");
                    info.workTypeItemList.add(workTypeItem);
                }
            }
            JSONArray work = jsonObject.optJSONArray("work");
            if (work != null) {
                for (int i = 0; i < work.length(); i++) {
                    JSONObject obj = work.optJSONObject(i);
                    WorkExperienceItem workExperienceItem = new WorkExperienceItem();
                    workExperienceItem.id = obj.optString("id");
                    workExperienceItem.name = obj.optString("name");
                    workExperienceItem.work = obj.optString("work");
                    workExperienceItem.money = obj.optString("money");
                    // time arrives as one string, and the experience adapter prints it unchanged.
                    workExperienceItem.time = obj.optString("time");
                    info.workExperienceItemList.add(workExperienceItem);
                }
            }
            JSONArray education = jsonObject.optJSONArray("education");
            if (education != null) {
                for (int i = 0; i < education.length(); i++) {
                    JSONObject obj = education.optJSONObject(i);
                    EducationBackgroundItem educationBackgroundItem = new EducationBackgroundItem();
                    educationBackgroundItem.id = obj.optString("id");
                    educationBackgroundItem.name = obj.optString("name");
                    educationBackgroundItem.time = obj.optString("time");
                    info.educationBackgroundItemList.add(educationBackgroundItem);
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public String id;
        public String card;
        public String truename;
        public String idcard;
        public String idcard_back;
        public String intro;

        /**
         * Initialised at construction, so callers can iterate without null checks even when the
         * reply lacks the array.
         */
        public List<WorkTypeItem> workTypeItemList = new ArrayList<>();
        public List<WorkExperienceItem> workExperienceItemList = new ArrayList<>();
        public List<EducationBackgroundItem> educationBackgroundItemList = new ArrayList<>();
    }
}
