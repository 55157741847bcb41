/*
 * Singleton that reads any user's baby profile and posts updates to the caller's own.
 * fetchBabyProfile puts the actor id in the path. updateBabyProfile turns every field into a
 * string parameter and posts them all in one request.
 */
package com.talrito.app.service;

import com.talrito.app.kid.beans.GetBabyProfileBean;
import com.talrito.app.kid.beans.ResultBean;
import com.talrito.network.api.ApiCallbackT;
import com.talrito.network.api.ApiClient;
import com.talrito.network.api.RequestBuilder;

import oauth.signpost.http.HttpParameters;

/**
 * 宝宝资料的 /api/v1 请求。
 */
public class ProfileService {

	private static final ProfileService instance = new ProfileService();

	public static ProfileService getInstance() {
		return instance;
	}

	private ProfileService() {
	}

	public void fetchBabyProfile(String actorId, ApiCallbackT<GetBabyProfileBean> callback) {
		ApiClient.execute(RequestBuilder.getInstance().build("/api/v1/users/" + actorId + "/baby_profile"), callback,
				GetBabyProfileBean.class);
	}

	/** birthday 为秒；bloodType 为血型序号；avatarFileId 为已上传头像的文件 id（0 为没有） */
	public void updateBabyProfile(String name, float birthday, int bloodType, int height, float weight, int gender,
			int avatarFileId, ApiCallbackT<ResultBean> callback) {
		HttpParameters p = new HttpParameters();
		p.put("baby_name", name);
		// Floats become strings through String.valueOf, so a birthday of 1.5E9f is sent in
		// exponent form as "1.5E9".
		p.put("birthday", String.valueOf(birthday));
		p.put("blood_type", String.valueOf(bloodType));
		p.put("born_height", String.valueOf(height));
		p.put("born_weight", String.valueOf(weight));
		p.put("gender", String.valueOf(gender));
		// An id of 0 leaves out the avatar_file_id parameter entirely.
		if (avatarFileId != 0) {
			p.put("avatar_file_id", String.valueOf(avatarFileId));
		}
		ApiClient.execute(RequestBuilder.getInstance().buildPost("/api/v1/users/self/baby_profile", p, null),
				callback, ResultBean.class);
	}
}
