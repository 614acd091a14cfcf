/*
 * Applies the response to the template list request. A 200 result whose response has code 1 writes
 * the raw body to a file and clears the new-version flag only if that write succeeds. It then
 * stores the list in the fragment and shows the current tab. A non-200 result or a null response
 * shows the failure view. A response with any other code changes nothing.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.HairTemplatesRes;
import com.velbevik.show.utils.FileUtils;

class TemplatesResponseRunnable implements Runnable{
	
	final HairTemplateNewFragment fragment;
	private final int resultType;
	private final Object result;
	
	TemplatesResponseRunnable(HairTemplateNewFragment container,
			final int type, final Object resObj) {
		fragment = container;
		this.resultType = type;
		this.result = resObj;
	}
	
	@Override
	public void run(){
		if(resultType == 200){
			HairTemplatesRes templatesRes = (HairTemplatesRes) result;
			String jsonString = RPCClient.getInstance()
					.getTemplateResponseBody();
			if(templatesRes != null){
				if (templatesRes.getCode() == 1) {
					if(FileUtils.writeTextLine(
							Common.SERVER_DIR_PATH+"/hairTemplateJson",
							jsonString)){
						Config.getInstance().setIsNewHairVer(false);
					}
					fragment.templatesList = templatesRes.getList();
					fragment.onTemplatesLoaded();
					fragment.setTemplatesData(fragment.currentTab);
				}
			}else{
				fragment.loadFailedView.setVisibility(View.VISIBLE);
			}
		}else{
			fragment.loadFailedView.setVisibility(View.VISIBLE);
		}
	}
	
}
