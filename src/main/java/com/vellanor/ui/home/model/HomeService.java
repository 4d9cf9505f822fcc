/*
 * Retrofit declarations for start-up data: the init info for an OS, the tab theme menu, and an
 * upgrade tip looked up by a client id and version placed in the path.
 */
package com.vellanor.ui.home.model;

import com.vellanor.bean.base.BaseResult;
import com.vellanor.bean.home.InitInfo;
import com.vellanor.bean.home.ThemeMenu;
import com.vellanor.bean.upgrade.AppUpgradeTip;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface HomeService {

    @GET("ja/user/v3/init/{os}")
    Observable<BaseResult<InitInfo>> updateSplashImg(@Path("os") String os);


    @GET("ja/user/v3/theme")
    Observable<BaseResult<ThemeMenu>> getTabThemeMenu();

    @GET("v2/getAppUpgrade/{client_id}/{version} ")
    Observable<BaseResult<AppUpgradeTip>> getAppUpgradeData(@Path("client_id") String clientId,@Path("version")String version);
}
