/*
 * Runs on the UI thread to handle a promotion-hair RPC reply. Only request type 211 with status
 * 200 and response code 1 does anything: it starts one PromotionHairDownloader thread over the
 * returned template list.
 */
package com.velbevik.show.utils;

import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.theards.PromotionHairDownloader;

import java.util.List;

class HairPromotionTask
    implements Runnable
{

    HairPromotionTask(HairPromotionListener hairPromotionListener, int requestType, int statusCode, Object response)
    {
        listener = hairPromotionListener;
        this.requestType = requestType;
        this.statusCode = statusCode;
        this.response = response;
    }

    @Override
    public void run()
    {
        switch(requestType)
        {
        case 211:
            if(statusCode == 200)
            {
                // The cast expects type 211 to carry a PromotionHairRes; any other class here
                // throws ClassCastException on the UI thread.
                PromotionHairRes res = (PromotionHairRes)response;
                if(res != null && res.getCode() == 1)
                {
                    List<HairTemplateItemInfo> list = res.getList();
                    if(list != null)
                        (new PromotionHairDownloader(list)).start();
                }
            }
            break;

        // Every other request type is ignored.
        default:
            break;
        }
    }

    final HairPromotionListener listener;
    private final int requestType;
    private final int statusCode;
    private final Object response;
}
