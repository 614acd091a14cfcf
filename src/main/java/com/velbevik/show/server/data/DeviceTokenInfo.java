/*
 * Holds a configuration payload made of three parts. First, a server date and several integer
 * version and display flags. Second, a hair unlock URL and icon, plus app version info. Third,
 * lists of ad modules, actions, promotions, functions, backgrounds, favourites, recommendations,
 * downloadable apps, group icons and share banners. URLDecode is the only method with logic: it
 * decodes the one URL string itself and calls URLDecode on every nested object and list entry, so
 * one call covers the whole tree. The accessors hand back the stored lists themselves, so changes
 * made through a returned list affect this object.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

import java.util.List;

public class DeviceTokenInfo {

	private int serverdate;

	/**
	 * These integer flags and version numbers, like serverdate, are not touched by URLDecode.
	 */
	private int showappbar;
	private int puzzleversion;
	private int shownsxy;
	private int makeupversion;
	private int girlpromotionver;
	/**
	 * Its accessors are named getGroupIcon and setGroupIcon, not after the field, so search by
	 * those names when tracing uses.
	 */
	private List<GroupIconInfo> groupicon;
	/**
	 * Its getter and setter sit after URLDecode at the end of the class, and URLDecode decodes its
	 * entries too.
	 */
	private List<DownloadAppInfo> downloadapp;

	private int hairversion;
	/**
	 * The only string that URLDecode decodes directly. Its setter is spelled sethairunlockurl,
	 * with a lowercase h.
	 */
	private String hairunlockurl;
	/**
	 * A single nested object, decoded through its own URLDecode when non-null.
	 */
	private HairIconInfo hairicon;

	/**
	 * Decoded through its own URLDecode only when present.
	 */
	private VersionInfo appversion;
	private List<DynamicAdInfo> modules;

	private List<ActionUrlInfo> actions;
	private List<PromotionInfo> promotions;
	private List<FunctionInfo> functions;
	private List<BackgroundInfo> background;
	private List<FavouriteInfo> favourite;
	private List<RecommendInfo> recommend;
	
	/**
	 * The last list handled in URLDecode.
	 */
	private List<ShareBannerInfo> savesharebanner;

	public int getServerdate() {
		return serverdate;
	}

	public void setServerdate(int serverdate) {
		this.serverdate = serverdate;
	}

	public int getShowappbar() {
		return showappbar;
	}

	public void setShowappbar(int showappbar) {
		this.showappbar = showappbar;
	}

	public int getPuzzleversion() {
		return puzzleversion;
	}

	public void setPuzzleversion(int puzzleversion) {
		this.puzzleversion = puzzleversion;
	}

	public int getMakeupversion() {
		return makeupversion;
	}

	public void setMakeupversion(int makeupversion) {
		this.makeupversion = makeupversion;
	}

	public int getShownsxy() {
		return shownsxy;
	}

	public void setShownsxy(int shownsxy) {
		this.shownsxy = shownsxy;
	}

	public int getGirlpromotionver() {
		return girlpromotionver;
	}

	public void setGirlpromotionver(int girlpromotionver) {
		this.girlpromotionver = girlpromotionver;
	}

	public int getHairversion() {
		return hairversion;
	}

	public void setHairversion(int hairversion) {
		this.hairversion = hairversion;
	}
	
	public String getHairunlockurl(){
		return this.hairunlockurl;
	}

	/**
	 * Unlike the other setters, the name starts with a lowercase h after "set", so a caller
	 * looking for setHairunlockurl will not find it.
	 */
	public void sethairunlockurl(String url){
		this.hairunlockurl = url;
	}

	public HairIconInfo getHairicon() {
		return hairicon;
	}

	public void setHairicon(HairIconInfo hairicon) {
		this.hairicon = hairicon;
	}

	public VersionInfo getAppversion() {
		return appversion;
	}

	public void setAppversion(VersionInfo appversion) {
		this.appversion = appversion;
	}

	public List<DynamicAdInfo> getModules() {
		return modules;
	}

	public void setModules(List<DynamicAdInfo> modules) {
		this.modules = modules;
	}

	public List<ActionUrlInfo> getActions() {
		return actions;
	}

	public void setActions(List<ActionUrlInfo> actions) {
		this.actions = actions;
	}

	public List<PromotionInfo> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<PromotionInfo> promotions) {
		this.promotions = promotions;
	}

	public List<FunctionInfo> getFunctions() {
		return functions;
	}

	public void setFunctions(List<FunctionInfo> functions) {
		this.functions = functions;
	}

	public List<BackgroundInfo> getBackground() {
		return background;
	}

	public void setBackground(List<BackgroundInfo> background) {
		this.background = background;
	}

	public List<FavouriteInfo> getFavourite() {
		return favourite;
	}

	public void setFavourite(List<FavouriteInfo> favourite) {
		this.favourite = favourite;
	}

	public List<RecommendInfo> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<RecommendInfo> recommend) {
		this.recommend = recommend;
	}

	public List<GroupIconInfo> getGroupIcon() {
		return groupicon;
	}

	public void setGroupIcon(List<GroupIconInfo> icon) {
		groupicon = icon;
	}

	public List<ShareBannerInfo> getSavesharebanner() {
		return savesharebanner;
	}

	public void setSavesharebanner(List<ShareBannerInfo> savesharebanner) {
		this.savesharebanner = savesharebanner;
	}

	/**
	 * Each nested object decodes itself, and null lists or entries are skipped.
	 */
	public void URLDecode() {
		// There is no null check here, unlike the nested objects below. The string goes straight
		// to RPCClient.urlDecode and is replaced by its result.
		hairunlockurl = RPCClient.urlDecode(hairunlockurl);
		// The two single nested objects are decoded only when they are present.
		if (hairicon != null)
			hairicon.URLDecode();
		if (appversion != null)
			appversion.URLDecode();
		// Each list loop walks by index and skips null slots. A list such as [a, null, b] has a
		// and b decoded and leaves the middle slot alone.
		if (modules != null)
			for (int i = 0; i < modules.size(); i++) {
				DynamicAdInfo info = modules.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (actions != null)
			for (int i = 0; i < actions.size(); i++) {
				ActionUrlInfo info = actions.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (promotions != null)
			for (int i = 0; i < promotions.size(); i++) {
				PromotionInfo info = promotions.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (functions != null)
			for (int i = 0; i < functions.size(); i++) {
				FunctionInfo info = functions.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (background != null)
			for (int i = 0; i < background.size(); i++) {
				BackgroundInfo info = background.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (favourite != null)
			for (int i = 0; i < favourite.size(); i++) {
				FavouriteInfo info = favourite.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (recommend != null)
			for (int i = 0; i < recommend.size(); i++) {
				RecommendInfo info = recommend.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		// downloadapp and groupicon are declared near the top of the class but are decoded here,
		// after the other lists.
		if (downloadapp != null)
			for (int i = 0; i < downloadapp.size(); i++) {
				DownloadAppInfo info = downloadapp.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		if (groupicon != null)
			for (int i = 0; i < groupicon.size(); i++) {
				GroupIconInfo info = groupicon.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
		
		// A new list field needs its own loop added here, or its entries stay URL-encoded.
		if (savesharebanner != null)
			for (int i = 0; i < savesharebanner.size(); i++) {
				ShareBannerInfo info = savesharebanner.get(i);
				if (info != null) {
					info.URLDecode();
				}
			}
	}

	public List<DownloadAppInfo> getDownloadapp() {
		return downloadapp;
	}

	public void setDownloadapp(List<DownloadAppInfo> downloadapp) {
		this.downloadapp = downloadapp;
	}
}
