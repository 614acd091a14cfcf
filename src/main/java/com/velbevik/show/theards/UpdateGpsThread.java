/*
 * Background thread that reverse-geocodes one location through the Google Maps geocoding web
 * service and sends the result to the app's server. run passes the stored location to
 * updateLocation. updateLocation asks geocode for address data, fills an UpdateGpsParam with the
 * raw coordinates plus any address parts found, and sends it through RPCClient. geocode builds a
 * fresh HTTP client for each call from createHttpClient and getHttpParams, and returns null on any
 * failure; in that case only the coordinates are sent.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.velbevik.show.Common;
import com.velbevik.show.server.GsonUtil;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddressInfo;
import com.velbevik.show.server.data.GeoCodeInfo;
import com.velbevik.show.server.data.GeoCodeRes;
import com.velbevik.show.server.data.UpdateGpsParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateGpsThread extends Thread {

    /**
     * Both limits are in milliseconds, and each one caps a single stage of the geocode request at
     * ten seconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int SOCKET_TIMEOUT_MS  = 10000;
    private static final int BUFFER_SIZE        = 8192;


    private Context  context;
    private Location location;

    private Gson     gson;
    

    public UpdateGpsThread(Context context, Location location) {
        this.gson = GsonUtil.getGson();
        this.context  = context;
        this.location = location;
    }

    @Override
    public void run() {
        updateLocation(this.location);
    }

    private void updateLocation(Location location) {
        // A null location sends nothing at all, not even the coordinates.
        if (location != null) {
            boolean geocodeSuccess;
            UpdateGpsParam param;
            GeoCodeRes     gcr = geocode(location.getLongitude(), location.getLatitude());
            // Geocoding counts as successful only when the status is "ok" in any letter case and
            // there is at least one result; otherwise only the coordinates are sent.
            geocodeSuccess = (gcr != null && gcr.getStatus().toLowerCase().equals("ok") && gcr.getResults() != null && gcr.getResults().size() > 0);

            param = new UpdateGpsParam(this.context);
            // The coordinates are sent as decimal strings whether or not geocoding succeeded.
            param.setLongitude("" + location.getLongitude());
            param.setLatitude("" + location.getLatitude());
            if (geocodeSuccess) {
                int            i;
                // Only the first result is used, and its address components are matched by type.
                GeoCodeInfo    g  = gcr.getResults().get(0);
                List<AddressInfo> as = g != null ? g.getAddress_components() : null;

                if (g != null && as != null) {
                    AddressInfo ai;
                    // A component can carry several types and so fill several fields. When two
                    // components share a type, the later one wins. The locality name is also
                    // stored app-wide through Common.setCity.
                    for (i=0; i<as.size(); i++) {
                        ai = as.get(i);
                        if (ai != null) {
                            if (ai.getTypes().contains("country")) {
                                param.setCountry(ai.getLong_name());
                            }
                            if (ai.getTypes().contains("administrative_area_level_1")) {
                                param.setProvince(ai.getLong_name());
                            }
                            if (ai.getTypes().contains("locality")) {
                                param.setCity(ai.getLong_name());
                                Common.setCity(ai.getLong_name());
                            }
                            if (ai.getTypes().contains("sublocality_level_1")) {
                                param.setDistrict(ai.getLong_name());
                            }
                            if (ai.getTypes().contains("route")) {
                                param.setRoute(ai.getLong_name());
                            }
                            if (ai.getTypes().contains("street_number")) {
                                param.setStreetnumber(ai.getLong_name());
                            }
                        }
                    }
                }
            }
            RPCClient.getInstance().requestUpdateGps(param, null);
        }
    }

    private GeoCodeRes geocode(double longitude, double latitude) {
        HttpClient client = createHttpClient(getHttpParams());
        GeoCodeRes gcr;
        // The query puts latitude before longitude, the reverse of this method's parameter order,
        // and asks for Chinese names. For example, latitude 31.2 and longitude 121.5 give
        // latlng=31.2,121.5.
        HttpGet    request = new HttpGet("http://maps.google.cn/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&language=zh_CN&sensor=false");

        request.setHeader("Content-type", "application/json; charset=utf-8");
        ResponseHandler<String> responseHandler = new BasicResponseHandler();
        String response;
        try {
            // BasicResponseHandler returns the body as a string and throws for a status of 300 or
            // above. That case lands in the catch and yields null, just like network or parse
            // errors.
            response = client.execute(request, responseHandler);
            gcr = gson.fromJson(response, GeoCodeRes.class);
        }  catch (Exception e) {
            e.printStackTrace();
            gcr = null;
        }
        return gcr;
    }

    private HttpClient createHttpClient(HttpParams httpParams) {
        SchemeRegistry supportedSchemes = new SchemeRegistry();

        // Only plain http on port 80 is registered, so this client cannot open https URLs.
        supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);

        DefaultHttpClient client = new DefaultHttpClient(ccm, httpParams);

        ArrayList<Header> headers = new ArrayList<Header>();
        // Each request asks the server to close the connection, since the client is built fresh
        // for each call and never reused.
        headers.add((Header) new BasicHeader("Connection", "Close"));
        client.getParams().setParameter(ClientPNames.DEFAULT_HEADERS, headers);

        return client;
    }

    private HttpParams getHttpParams() {
        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT_MS);
        HttpConnectionParams.setSocketBufferSize(httpParameters, BUFFER_SIZE);

        return httpParameters;
    }

}
