package com.renmeza.newrongzizulin.activity.ident;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.PlainTitleActivity;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.ContactsData;
import com.renmeza.newrongzizulin.model.guanxi_base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emergency contact (routes 联系人信息 / contact): a relation, a contact from the phone book, and the
 * phone book itself, sent to v1/contacts.
 */
public class VIP_ContactsActivity extends PlainTitleActivity {

    private static final int PICK_CONTACT = 1;
    private TextView tvRelation;
    private TextView tvContact;
    private String relation = "";
    private String name = "";
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvRelation = findViewById(R.id.contacts_relation);
        tvContact = findViewById(R.id.contacts_person);
        tvRelation.setOnClickListener(v -> {
            QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
            for (int id = 1; id <= 99; id++) {
                if (!guanxi_base.getguaxi(id).isEmpty()) {
                    builder.addItem(guanxi_base.getguaxi(id), id + "");
                }
            }
            builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                dialog.dismiss();
                relation = tag;
                tvRelation.setText(guanxi_base.getguaxi(Integer.parseInt(tag)));
            }).build().show();
        });
        tvContact.setOnClickListener(v -> startActivityForResult(RouteBase.getInten(this, "通讯录"), PICK_CONTACT));
        findViewById(R.id.contacts_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_contacts;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        List<ContactsData.Persons> picked = readPhones(Phone.CONTACT_ID + "=?",
                new String[]{ContentUris.parseId(data.getData()) + ""});
        if (!picked.isEmpty()) {
            name = picked.get(0).name;
            mobile = picked.get(0).mobile;
            tvContact.setText(name + " " + mobile);
        }
    }

    private List<ContactsData.Persons> readPhones(String selection, String[] args) {
        List<ContactsData.Persons> list = new ArrayList<>();
        Uri uri = Phone.CONTENT_URI;
        try (Cursor c = getContentResolver().query(uri, new String[]{Phone.NUMBER, Phone.DISPLAY_NAME}, selection, args, null)) {
            while (c != null && c.moveToNext()) {
                list.add(new ContactsData.Persons(c.getString(0), c.getString(1)));
            }
        } catch (SecurityException e) {
            // no contacts permission: nothing to read
        }
        return list;
    }

    private void submit() {
        if (TextUtils.isEmpty(relation)) {
            dialogShow("请选择关系");
            return;
        }
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            dialogShow("请选择联系人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("relation", relation);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("phonebook", new Gson().toJson(new ContactsData(GlobalConfig.getUser() == null ? "" : GlobalConfig.getUser().getMobile(), readPhones(null, null))));
        MyApp.volleyQueue.add(new newGsonRequest<>(this, "v1/contacts", Baseresponse.class, map, (Baseresponse response) -> {
            dialogShow(response.getMsg());
            if (response.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            }
        }, error -> dialogShow("网络错误")));
    }
}
