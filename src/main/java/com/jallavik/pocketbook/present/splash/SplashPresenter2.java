/*
 * Runs the splash screen's startup requests through the view held by BasePresenter and keeps the
 * locally stored Rule and RuleInfo rows in step with the server. getSource first reads the integer
 * androidlm field into MyApplication.islmShow, then requests rules, sending the stored Rule's
 * version or 0. A new rule set replaces the stored Rule and all RuleInfo rows, marks each entry
 * checked when its hot field is "1", and is handed to the view. Every other outcome hands the view
 * null. getGg loads the news list for the view.
 */
package com.jallavik.pocketbook.present.splash;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.MyApplication;
import com.jallavik.pocketbook.base.BaseGodMvpActivity;
import com.jallavik.pocketbook.base.BasePresenter;
import com.jallavik.pocketbook.bean.News;
import com.jallavik.pocketbook.bean.page.Rule;
import com.jallavik.pocketbook.bean.page.RuleInfo;
import com.jallavik.pocketbook.contant.Constant;
import com.jallavik.pocketbook.manager.BookRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter2 extends BasePresenter<SplashView> {


    public SplashPresenter2(BaseGodMvpActivity context) {
        super(context);
    }

    public void getSource() {
        getIsShow();
        getRule();
    }

    private void getIsShow() {

        String url = "http://api.books.example/app/cover/update2.json";

        HttpUtil.buildStringRequest(url)
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws JSONException when a field is missing or not
                            // convertible to an int. In that case islmShow keeps its previous
                            // value. The android value is only logged.
                            int android = jsonObject.getInt("android");
                            int islmShow = jsonObject.getInt("androidlm");
                            Log.e("android:", "" + android);
                            MyApplication.islmShow = islmShow;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .getAsync();
    }

    /**
     * 获取规则
     */
    public void getRule() {

        // Starts at 0, so a first run with no stored Rule requests version 0. Otherwise the stored
        // Rule's version is sent.
        int ruleVersion = 0;

        // greenDAO's unique() returns null for no row and throws if several match. The
        // delete-then-insert below keeps this table at one row.
        Rule rule = BookRepository.getInstance().getmSession().getRuleDao().queryBuilder().unique();

        if (rule != null) {
            ruleVersion = rule.version;
        }

        HttpUtil.buildStringRequest("/system/rule")
                .addParam("type", Constant.type)
                .addParam("version", ruleVersion + "")
                .addParam("juhe", "1")
                .setCacheMode(1)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        try {
                            // A reply starting with "[" is treated as having no rule object. The
                            // view gets null and stored data is left untouched.
                            if (response.startsWith("[")) {
                                if (getView() != null) {
                                    getView().getRule(null);
                                }
                            } else {
                                Gson gson = new Gson();
                                // Gson returns null for an empty body. That case also reports null
                                // without changing storage.
                                Rule newRule = gson.fromJson(response, Rule.class);

                                if (newRule == null) {
                                    if (getView() != null) {
                                        getView().getRule(null);
                                    }
                                    return;
                                }

                                // The body is parsed a second time with org.json only to pull out
                                // the rule array. If that key is missing, getJSONArray throws and
                                // the catch reports null before anything is stored.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray("rule");
                                TypeToken<List<RuleInfo>> token = new TypeToken<List<RuleInfo>>() {
                                };
                                List<RuleInfo> ruleList = gson.fromJson(jsonArray.toString(), token.getType());
                                // Both branches end with newRule as the only stored Rule. The
                                // delete runs only when a row already exists.
                                Rule storedRule = BookRepository.getInstance().getmSession().getRuleDao().queryBuilder().unique();
                                if (storedRule == null) {
                                    BookRepository.getInstance().getmSession().getRuleDao().insert(newRule);
                                } else {
                                    BookRepository.getInstance().getmSession().getRuleDao().deleteAll();
                                    BookRepository.getInstance().getmSession().getRuleDao().insert(newRule);
                                }

                                // A null or empty rule list still leaves newRule stored. It
                                // reports null to the view and keeps the old RuleInfo rows.
                                if (ruleList != null && ruleList.size() != 0) {

                                    List<RuleInfo> ruleInfos = new ArrayList<>();
                                    for (RuleInfo info : ruleList) {
                                        // Example: an entry with hot "1" is marked checked, and
                                        // one with "0" is marked unchecked. getHot() must not
                                        // return null, because equals is called on it and that
                                        // exception is not caught here.
                                        if (info.getHot().equals("1")) {
                                            info.setCheck(true);
                                        } else {
                                            info.setCheck(false);
                                        }
                                        ruleInfos.add(info);
                                    }

                                    // Clearing first means the stored RuleInfo set comes only from
                                    // what updataRule writes from the new list.
                                    BookRepository.getInstance().getmSession().getRuleInfoDao().deleteAll();

                                    BookRepository.getInstance().updataRule(ruleInfos);
                                    Log.e("ruleInfos:", "" + BookRepository.getInstance().getRules().size());
                                    if (getView() != null) {
                                        // The view receives ruleList itself. Its entries are the
                                        // same objects whose check flag was just set.
                                        getView().getRule(ruleList);
                                    }
                                } else {
                                    if (getView() != null) {
                                        getView().getRule(null);
                                    }
                                }
                            }


                        } catch (JSONException | JsonParseException e) {
                            // Malformed JSON or a missing "rule" array reports null, as a network
                            // error does.
                            e.printStackTrace();
                            if (getView() != null) {
                                getView().getRule(null);
                            }
                        }
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                        // A network error ends like every other failure here: the view receives
                        // null.
                        if (getView() != null) {
                            getView().getRule(null);
                        }
                    }

                })
                .getAsync();
    }


    /**
     * Loads the news list. Only a list response reaches the view, and onSuccess is left empty.
     */
    public void getGg() {

        HttpUtil.buildJsonRequest("/news/list.json", News.class)
                .setCacheMode(5)
                .callback(new MyNetListener<News>() {


                    @Override
                    public void onSuccess(News response, String responseStr, boolean isFromCache) {

                    }

                    @Override
                    public void onSuccessArr(List<News> response, String resonseStr, boolean isFromCache) {
                        getView().getNews(response);
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }

                })
                .getAsync();
    }

}
