/*
 * Fetches the rank lists asynchronously and hands them to a FindView. getRank requests
 * /rank/index.json. On success it reads the "boy" and "girl" keys of the returned JSON object,
 * turns each into a RankData list with the inherited gson, and passes both lists to showRank
 * together.
 */
package com.jallavik.pocketbook.present.find;

import com.google.gson.reflect.TypeToken;
import com.hss01248.net.base.BasePresent;
import com.hss01248.net.wrapper.HttpUtil;
import com.hss01248.net.wrapper.MyNetListener;
import com.jallavik.pocketbook.bean.RankData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPresenter extends BasePresent {

    private FindView mView;

    public FindPresenter(FindView mView) {
        this.mView = mView;
    }


    public void getRank() {
        HttpUtil.buildStringRequest("/rank/index.json")
                .setCacheMode(5)
                .callback(new MyNetListener<String>() {
                    @Override
                    public void onSuccess(String response, String responseStr, boolean isFromCache) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The anonymous TypeToken subclass keeps the List<RankData> element
                            // type that erasure would lose, so gson builds RankData objects rather
                            // than maps.
                            TypeToken<List<RankData>> token = new TypeToken<List<RankData>>() {
                            };
                            List<RankData> boy = gson.fromJson(jsonObject.getString("boy"), token.getType());
                            List<RankData> girl = gson.fromJson(jsonObject.getString("girl"), token.getType());
                            mView.showRank(boy,girl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msgCanShow) {
                        super.onError(msgCanShow);
                    }
                }).getAsync();
    }
}
