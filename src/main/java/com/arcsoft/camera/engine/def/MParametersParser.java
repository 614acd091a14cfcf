/*
 * Reads what an android.hardware.Camera.Parameters object supports and caches the results per
 * instance: preview, picture and capped video sizes, camcorder qualities, and mode tables such as
 * color effect, scene, white balance, flash, focus, metering, ISO and antibanding. Each getter
 * loads from the first non-null Parameters and, once its Loaded flag is set, returns the cached
 * result whatever Parameters is passed later. Mode lists are turned into integer-keyed maps by
 * MParametersHelp.filterSupported using tables in MParameterMaps. The Values, Value and Name
 * helpers call those getters, so they trigger the load themselves. Setters write into the
 * Parameters passed in; nothing here applies it to a Camera.
 */
package com.arcsoft.camera.engine.def;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.os.Build;

import com.arcsoft.camera.systemmgr.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class MParametersParser {
    private final static String TAG = "MParametersParser ";
    /**
     * Integer.MIN_VALUE; every mode's Default field starts at this value and none is reassigned in
     * this class, so it is the hint each lookup helper receives.
     */
    private final static int INVALID_VALUE = 0x80000000;

    /**
     * Each cached value below is paired with a Loaded flag; once set, the value, even null or 0,
     * is final for this instance and there is no reset, so another camera needs a new parser.
     */
    private boolean previewSizesLoaded = false;
    private MSize[] previewSizes = null;

    private boolean pictureSizesLoaded = false;
    private MSize[] pictureSizes = null;

    private boolean videoQualitiesLoaded = false;
    private int[] videoQualities = null;

    private boolean timeLapseQualitiesLoaded = false;
    private int[] timeLapseQualities = null;

    private boolean arcVideoSizesLoaded = false;
    private MSize[] arcVideoSizes = null;


    private boolean colorEffectsLoaded = false;    
    private LinkedHashMap<Integer, Object> colorEffects = null;
    private Integer colorEffectDefault = INVALID_VALUE;
    

    private boolean sceneModesLoaded = false;    
    private LinkedHashMap<Integer, Object> sceneModes = null;
    private Integer sceneModeDefault = INVALID_VALUE;
    
    private boolean whiteBalancesLoaded = false;    
    private LinkedHashMap<Integer, Object> whiteBalances = null;
    private Integer whiteBalanceDefault = INVALID_VALUE;
    

    private boolean flashModesLoaded = false;    
    private LinkedHashMap<Integer, Object> flashModes = null;
    private Integer flashModeDefault = INVALID_VALUE;
    

    private boolean focusModesLoaded = false;    
    private LinkedHashMap<Integer, Object> focusModes = null;
    private Integer focusModeDefault = INVALID_VALUE;    


    private boolean autoExposuresLoaded = false;
    /**
     * Vendor parameter name; its supported list is read through MParametersHelp.getSupportedValues
     * and its current value through getParamValue.
     */
    private String autoExposureKey = new String("auto-exposure");
    private LinkedHashMap<Integer, Object> autoExposures = null;
    private Integer autoExposureDefault = INVALID_VALUE;    


    private boolean selectableZoneAFsLoaded = false;
    private String selectableZoneAFKey = new String("selectable-zone-af");
    private LinkedHashMap<Integer, Object> selectableZoneAFs = null;
    private Integer selectableZoneAFDefault = INVALID_VALUE;    


    private boolean isoLoaded = false;    
    private LinkedHashMap<Integer, Object> isoValues = null;
    private Integer isoDefault = INVALID_VALUE;    
    /**
     * Set by getIsoModes to the first entry of MParameterMaps.isoKeyNames that reported values;
     * stays null if none did, and getIso and setIso use it as the parameter name.
     */
    private String isoKey = null;


    private boolean brightnessLoaded = false;    
    /**
     * Set by getBrightnessKey to the first lumaAdaptationKeyNames entry that has a value;
     * getBrightness and setBrightness read and write through it.
     */
    private String brightnessKey = null;


    private boolean maxFocusAreasLoaded = false;
    /**
     * Stays 0 below SDK 14, since the count is only queried on API level 14 or later.
     */
    private int maxFocusAreas = 0;


    private boolean maxMeteringAreasLoaded = false;
    private int maxMeteringAreas = 0;
    
    
    private boolean maxSharpnessLoaded = false;    
    private int maxSharpness = 0;    
    
    private boolean maxContrastLoaded = false;    
    private int maxContrast = 0;    
    

    private boolean antibandingLoaded = false;    
    private LinkedHashMap<Integer, Object> antibandingModes = null;
    private Integer antibandingDefault = INVALID_VALUE;    
 
    public MParametersParser() {

	}


 
    /**
     * The first non-null call converts getSupportedPreviewSizes and caches it; a null argument
     * before that returns null without caching, and after it the argument is ignored.
     */
    public MSize[] getPreviewSizes(Parameters parameters) {

        if (!previewSizesLoaded){
        	if (parameters != null) {
        		previewSizes = MParametersHelp.convertSizes(parameters.getSupportedPreviewSizes());
        		previewSizesLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return previewSizes;
	}

	
    /**
     * Same load-once rule as getPreviewSizes, using the supported picture sizes.
     */
    public MSize[] getPictureSizes(Parameters parameters) {

        if (!pictureSizesLoaded){
        	if (parameters != null) {
        		pictureSizes = MParametersHelp.convertSizes(parameters.getSupportedPictureSizes());
        		pictureSizesLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return pictureSizes;        
	}

    /**
     * Parameters only gates the load; the list comes from CamcorderProfile.hasProfile for
     * cameraId. Because the result is cached, a later call with another cameraId still gets the
     * first camera's qualities.
     */
    public int[] getVideoQualities(Parameters parameters, int cameraId) {

        if (!videoQualitiesLoaded){
        	if (parameters != null) {
        		// keep only the qualities this camera has a profile for
        		int[] sizes = new int[] { CamcorderProfile.QUALITY_1080P, 
        				CamcorderProfile.QUALITY_720P,
        				CamcorderProfile.QUALITY_480P,
        				CamcorderProfile.QUALITY_CIF,
        				CamcorderProfile.QUALITY_QVGA,
        				CamcorderProfile.QUALITY_QCIF,
        				};
                // The first pass marks and counts hits so the result array can be sized exactly;
                // the second copies them in table order, highest first. Example: a camera with
                // profiles only for 720P and 480P yields {QUALITY_720P, QUALITY_480P}.
                boolean[] valid = new boolean[sizes.length];
                int count = 0;
                for (int i = 0; i < sizes.length; i++) {
                    if (CamcorderProfile.hasProfile(cameraId, sizes[i])) {
                    	valid[i] = true;
                    	count++;
                    }
                }
                videoQualities = new int[count];
                int j =0;
                for (int i = 0; i < sizes.length; i++) {
                    if (valid[i]) {
                    	videoQualities[j] = sizes[i];
                    	j++;
                    }
                }     		    

                videoQualitiesLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return videoQualities;        
	}

    /**
     * Time lapse counterpart of getVideoQualities, with the same two-pass filter and the same
     * per-instance caching regardless of cameraId.
     */
    public int[] getTimeLapseQualities(Parameters parameters, int cameraId) {

        if (!timeLapseQualitiesLoaded){
        	if (parameters != null) {
        		// keep only the time lapse qualities this camera has a profile for
        		int[] sizes = new int[] { CamcorderProfile.QUALITY_TIME_LAPSE_1080P, 
        				CamcorderProfile.QUALITY_TIME_LAPSE_720P,
        				CamcorderProfile.QUALITY_TIME_LAPSE_480P,
        				CamcorderProfile.QUALITY_TIME_LAPSE_CIF,
        				CamcorderProfile.QUALITY_TIME_LAPSE_QVGA,
        				CamcorderProfile.QUALITY_TIME_LAPSE_QCIF,
        				};
                boolean[] valid = new boolean[sizes.length];
                int count = 0;
                for (int i = 0; i < sizes.length; i++) {
                    if (CamcorderProfile.hasProfile(cameraId, sizes[i])) {
                    	valid[i] = true;
                    	count++;
                    }
                }
                timeLapseQualities = new int[count];
                int j =0;
                for (int i = 0; i < sizes.length; i++) {
                    if (valid[i]) {
                    	timeLapseQualities[j] = sizes[i];
                    	j++;
                    }
                }     		    

                timeLapseQualitiesLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return timeLapseQualities;                
	}


    public MSize[] getArcVideoSizes(Parameters parameters) {

        if (!arcVideoSizesLoaded){
        	if (parameters != null) {
        		// filter out sizes larger than 800x480
        		int validCount = 0;
        		// 384000 pixels; the test is on area, not on each side, so 800x480 itself passes
        		// (equal, not greater), 1280x720 (921600) is dropped, and 1000x300 (300000) would
        		// pass.
        		final int MAX_RES = 800 * 480;
        		MSize[] sizes = MParametersHelp.convertSizes(parameters.getSupportedPreviewSizes());
        		if (sizes != null) {
        			// Starts at the full length and drops by one per rejected entry; rejected
        			// slots are nulled in place so the copy loop can skip them.
        			validCount = sizes.length;  // use to track valid count
            		for (int i = 0; i < sizes.length; i++) {
            			if (sizes[i] != null) {
            				if (sizes[i].width * sizes[i].height > MAX_RES) {
            					LogUtils.logVerbose(TAG, "getSupportedArcVideoSizes filter " + sizes[i] + " large than 800x480");
            					sizes[i] = null;
            					validCount--;
            				}
            			}              			
            		}
            		LogUtils.logVerbose(TAG, "getSupportedArcVideoSizes valid count: " + validCount + " total " + sizes.length);
            		if (validCount > 0) {
            			arcVideoSizes = new MSize[validCount];
            			int j = 0;
            			for (int i = 0; i < sizes.length; i++) {
            				if (sizes[i] != null) {
            					arcVideoSizes[j] = sizes[i];
            					j++;
            				}
            			}
            		}
            		else if (validCount <= 0 && sizes.length > 0){
            			LogUtils.logError(TAG, "getSupportedArcVideoSizes there is no valid size, using all preview size ");
                		arcVideoSizes = MParametersHelp.convertSizes(parameters.getSupportedPreviewSizes());            			
            		}        			
        		}
        		
        		// Set even when no sizes were found, so a null result is cached and not retried.
        		arcVideoSizesLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return arcVideoSizes;        
	}





    /**
     * Maps supported color effect strings to integer keys through MParameterMaps.colorEffectMap.
     * If the camera reports no list, the flag stays false and the load is retried on the next
     * call.
     */
    public LinkedHashMap<Integer, Object> getColorEffects(Parameters parameters) {

        if (!colorEffectsLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedColorEffects();
        		if (supports != null) {
        			colorEffects = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.colorEffectMap);
            		colorEffectsLoaded = true;
        		}
        	}
        	else {
        		return null;
        	}
        }

        return colorEffects;        
	}        


    /**
     * Keys of the cached map as an int array, loading the map first if needed.
     */
    public int[] getColorEffectValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getColorEffects(parameters));
    }	

    /**
     * Reverse lookup from a camera string to its integer key, passing colorEffectDefault as the
     * hint.
     */
    public int getColorEffectValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getColorEffects(parameters), cameraName, colorEffectDefault);
    }

    /**
     * Forward lookup from an integer key to the camera string, with the same hint.
     */
    public String getColorEffectName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getColorEffects(parameters), cameraValue, colorEffectDefault);
        return (obj != null ? (String) obj : null);
    }


    /**
     * Same pattern as getColorEffects using sceneModeMap; after a successful load both the raw
     * list and the filtered map are dumped to the log.
     */
    public LinkedHashMap<Integer, Object> getSceneModes(Parameters parameters) {

        if (!sceneModesLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedSceneModes();
        		if (supports != null) {
        			sceneModes = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.sceneModeMap);
            		sceneModesLoaded = true;

            		MParametersHelp.dumpArray("SupportedSceneModes",supports.toArray());
            		MParametersHelp.dumpMap("SupportedSceneModes", sceneModes);            		
        		}        		
        	}
        	else {
        		return null;
        	}
        }

        return sceneModes;        
	}        


    public int[] getSceneModeValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getSceneModes(parameters));
    }	

    public int getSceneModeValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getSceneModes(parameters), cameraName, sceneModeDefault);
    }

    public String getSceneModeName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getSceneModes(parameters), cameraValue, sceneModeDefault);
        return (obj != null ? (String) obj : null);
    }



    /**
     * Same pattern using whiteBalanceMap; a missing list leaves the flag clear so the next call
     * retries.
     */
    public LinkedHashMap<Integer, Object> getWhiteBalances(Parameters parameters) {

        if (!whiteBalancesLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedWhiteBalance();
        		if (supports != null) {
        			whiteBalances = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.whiteBalanceMap);
            		whiteBalancesLoaded = true;
        		}        		                
        	}
        	else {
        		return null;
        	}
        }

        return whiteBalances;        
	}        


    public int[] getWhiteBalanceValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getWhiteBalances(parameters));
    }	

    public int getWhiteBalanceValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getWhiteBalances(parameters), cameraName, whiteBalanceDefault);
    }

    public String getWhiteBalanceName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getWhiteBalances(parameters), cameraValue, whiteBalanceDefault);
        return (obj != null ? (String) obj : null);
    }



    /**
     * Same pattern using flashModeMap, dumping the filtered map once loaded.
     */
    public LinkedHashMap<Integer, Object> getFlashModes(Parameters parameters) {

        if (!flashModesLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedFlashModes();
        		if (supports != null) {
        			flashModes = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.flashModeMap);
            		flashModesLoaded = true;

            		MParametersHelp.dumpMap("SupportedFlashModes", flashModes);                        		
        		}
        	}
        	else {
        		return null;
        	}
        }

        return flashModes;        
	}        


    public int[] getFlashModeValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getFlashModes(parameters));
    }	

    public int getFlashModeValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getFlashModes(parameters), cameraName, flashModeDefault);
    }

    public String getFlashModeName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getFlashModes(parameters), cameraValue, flashModeDefault);
        return (obj != null ? (String) obj : null);
    }




    /**
     * Same pattern using focusModeMap.
     */
    public LinkedHashMap<Integer, Object> getFocusModes(Parameters parameters) {

        if (!focusModesLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedFocusModes();
        		if (supports != null) {
        			focusModes = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.focusModeMap);
            		focusModesLoaded = true;
        		}
        	}
        	else {
        		return null;
        	}
        }

        return focusModes;        
	}        


    public int[] getFocusModeValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getFocusModes(parameters));
    }	

    public int getFocusModeValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getFocusModes(parameters), cameraName, focusModeDefault);
    }

    public String getFocusModeName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getFocusModes(parameters), cameraValue, focusModeDefault);
        return (obj != null ? (String) obj : null);
    }



    /**
     * Unlike the getters above, the supported values come from the vendor key autoExposureKey
     * through MParametersHelp.getSupportedValues, and the flag is set whatever that returns, so
     * the result is cached even when the camera lacks the key.
     */
    public LinkedHashMap<Integer, Object> getAutoExposures(Parameters parameters) {

        if (!autoExposuresLoaded){
        	if (parameters != null) {
    			String[] values = MParametersHelp.getSupportedValues(parameters, autoExposureKey);
    			autoExposures = MParametersHelp.filterSupported(values, MParameterMaps.meteringMap);
        		autoExposuresLoaded = true;

        		MParametersHelp.dumpMap("mSupportedAutoExposures", autoExposures);                        		
        	}
        	else {
        		return null;
        	}
        }

        return autoExposures;       	
	}       

    public int[] getAutoExposureValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getAutoExposures(parameters));
    }	

    public int getAutoExposureValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getAutoExposures(parameters), cameraName, autoExposureDefault);
    }

    public String getAutoExposureName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getAutoExposures(parameters), cameraValue, autoExposureDefault);
        return (obj != null ? (String) obj : null);
    }
    
    /**
     * Returns the current value only once the supported map is non-null.
     */
    public String getAutoExposure(Parameters parameters) {
        if (parameters != null && getAutoExposures(parameters) != null) {
        	return MParametersHelp.getParamValue(parameters, autoExposureKey);
        }
        return null;
    }    
    
    /**
     * Writes value as given; the only gate is that the supported map exists, and value is not
     * looked up in it.
     */
    public  boolean setAutoExposure(Parameters parameters, String value) {
        if (parameters != null && value != null && getAutoExposures(parameters) != null) {
        	return MParametersHelp.setStringParam(parameters, autoExposureKey, value);
        }

        return false;
    }
   
    
    

    /**
     * Same as getAutoExposures but for selectableZoneAFKey, translated through
     * MParameterMaps.exposureMeteringMap.
     */
    public LinkedHashMap<Integer, Object> getSelectableZoneAFs(Parameters parameters) {

        if (!selectableZoneAFsLoaded){
        	if (parameters != null) {
    			String[] values = MParametersHelp.getSupportedValues(parameters, selectableZoneAFKey);
    			selectableZoneAFs = MParametersHelp.filterSupported(values, MParameterMaps.exposureMeteringMap);
        		selectableZoneAFsLoaded = true;

        		MParametersHelp.dumpMap("mSupportedSelectableZoneAFs", selectableZoneAFs);                        		
        	}
        	else {
        		return null;
        	}
        }

        return selectableZoneAFs;       	
	}       

    public int[] getSelectableZoneAFValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getSelectableZoneAFs(parameters));
    }	

    public int getSelectableZoneAFValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getSelectableZoneAFs(parameters), cameraName, selectableZoneAFDefault);
    }

    public String getSelectableZoneAFName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getSelectableZoneAFs(parameters), cameraValue, selectableZoneAFDefault);
        return (obj != null ? (String) obj : null);
    }
    
    /**
     * Current value of selectableZoneAFKey, returned only when the supported map exists.
     */
    public String getSelectableZoneAF(Parameters parameters) {
        if (parameters != null && getSelectableZoneAFs(parameters) != null) {
        	return MParametersHelp.getParamValue(parameters, selectableZoneAFKey);
        }
        return null;
    }    
    
    /**
     * Same gate as setAutoExposure: the map must exist, the value itself is not checked.
     */
    public  boolean setSelectableZoneAF(Parameters parameters, String value) {
        if (parameters != null && value != null && getSelectableZoneAFs(parameters) != null) {
        	return MParametersHelp.setStringParam(parameters, selectableZoneAFKey, value);
        }

        return false;
    }
    
    



    /**
     * Tries each name in MParameterMaps.isoKeyNames in order so the ISO list is found under
     * whichever of several parameter names the camera uses; the first name with non-null supported
     * values becomes isoKey.
     */
    public LinkedHashMap<Integer, Object> getIsoModes(Parameters parameters) {
       	
        if (!isoLoaded){
        	if (parameters != null) {
        		
        		String[] values = null;
        		String[] isoKeyNames = MParameterMaps.isoKeyNames;
        		if (isoKeyNames != null && isoKeyNames.length != 0) {
        			// use the first key name the camera reports values for
            		for (int i = 0; i < isoKeyNames.length; i++) {
            			values = MParametersHelp.getSupportedValues(parameters, isoKeyNames[i]);
            			if (values != null ) {
            				isoKey = isoKeyNames[i];
        					LogUtils.logVerbose(TAG, "ISO tag = " + isoKey);
           				    break;
            			}
            		}
            			
        			// If no name matched, values is null here and isoKey stays null; the flag
        			// below is still set, so the probe never runs again.
        			isoValues = MParametersHelp.filterSupported(values, MParameterMaps.isoMap);
        		}     		
        		           		       		
        		isoLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return isoValues;
	}        


    public int[] getIsoModeValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getIsoModes(parameters));
    }	

    /**
     * Forward lookup from an integer key to the ISO string, with isoDefault as the hint.
     */
    public String getIsoModeName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getIsoModes(parameters), cameraValue, isoDefault);
        return (obj != null ? (String) obj : null);
    }
    
    /**
     * Reads under isoKey, so getIsoModes must have found a name; it runs first as part of the
     * check.
     */
    public String getIso(Parameters parameters) {
        if (parameters != null && getIsoModes(parameters) != null) {
        	return MParametersHelp.getParamValue(parameters, isoKey);
        }
        return null;
    }    
    
    public  boolean setIso(Parameters parameters, String value) {
        if (parameters != null && value != null && getIsoModes(parameters) != null) {
        	return MParametersHelp.setStringParam(parameters, isoKey, value);
        }
        return false;        
    }
   
   

    /**
     * Probes lumaAdaptationKeyNames by current value rather than by supported list: the first name
     * with a non-null value is kept as brightnessKey. As with ISO, the result, including null, is
     * cached after the first non-null call.
     */
    public String getBrightnessKey(Parameters parameters) {
       	
        if (!brightnessLoaded){
        	if (parameters != null) {
        		
        		String paramValue = null;
        		String[] lumaAdaptationKeyNames = MParameterMaps.lumaAdaptationKeyNames;
        		if (lumaAdaptationKeyNames != null && lumaAdaptationKeyNames.length != 0) {
        			// use the first key name the camera has a value for
            		for (int i = 0; i < lumaAdaptationKeyNames.length; i++) {
            			paramValue = MParametersHelp.getParamValue(parameters, lumaAdaptationKeyNames[i]);
            			if (paramValue != null ) {
            				brightnessKey = lumaAdaptationKeyNames[i];
        					LogUtils.logVerbose(TAG, "brightness tag = " + brightnessKey);
           				    break;
            			}
            		}            			
        		}     		
        		           		       		
        		brightnessLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return brightnessKey;
	}        
 
 
    
    /**
     * The getBrightnessKey call both loads and checks the key before brightnessKey is read.
     */
    public String getBrightness(Parameters parameters) {
        if (parameters != null && getBrightnessKey(parameters) != null) {
        	return MParametersHelp.getParamValue(parameters, brightnessKey);
        }
        return null;
    }    
    
    /**
     * Writes value unchecked under the discovered key; returns false when no key was found.
     */
    public  boolean setBrightness(Parameters parameters, String value) {
        if (parameters != null && value != null && getBrightnessKey(parameters) != null) {
        	return MParametersHelp.setStringParam(parameters, brightnessKey, value);
        }
        return false;        
    }
   
   



    /**
     * A null argument returns 0 without caching; otherwise the count is read once and cached.
     */
    public int getMaxFocusAreas(Parameters parameters) {
    	if (parameters == null) {
        	return 0;
        }
    	
        if (!maxFocusAreasLoaded){
    		// getMaxNumFocusAreas exists only from API level 14, so older platforms keep 0.
    		if(Build.VERSION.SDK_INT >= 14) {
    			maxFocusAreas = parameters.getMaxNumFocusAreas();
    		}

    		maxFocusAreasLoaded = true;        		
        }

        return maxFocusAreas;
	}


  
    /**
     * Not cached: reads the current focus areas on each call, API level 14 and later only.
     */
    public MArea[] getFocusAreas(Parameters parameters) {
        if (parameters != null && Build.VERSION.SDK_INT >= 14) {
        	return MParametersHelp.convertAreas(parameters.getFocusAreas());
        }

        return null;
    }
    
    /**
     * Returns true whenever parameters and a non-empty array are given, even if nothing was
     * written because the SDK is below 14 or conversion produced no areas; only the first area's
     * rectangle is logged.
     */
    public  boolean setFocusAreas(Parameters parameters, MArea[] areas) {
    	boolean ret = false;
        if (parameters != null && areas != null && areas.length != 0) {
    		if(Build.VERSION.SDK_INT >= 14) {
    			List<Camera.Area> camAreas = MParametersHelp.toCameraAreas(areas);
    			if (camAreas != null && camAreas.size() != 0) {
    				parameters.setFocusAreas(camAreas);
    				LogUtils.logVerbose(TAG, "setFocusAreas: " + camAreas.get(0).rect);
    			}
    		}
        	ret = true;
        }

        return ret;
    }
   
   
    
    /**
     * Same caching and API-level rule as getMaxFocusAreas.
     */
    public int getMaxMeteringAreas(Parameters parameters) {
    	

    	if (parameters == null) {
        	return 0;
        }

        if (!maxMeteringAreasLoaded){
    		if(Build.VERSION.SDK_INT >= 14) {
    			maxMeteringAreas = parameters.getMaxNumMeteringAreas();
    		}

    		maxMeteringAreasLoaded = true;        		
        }

        return maxMeteringAreas;
	}

    /**
     * Current metering areas, read on each call; null below API level 14.
     */
    public MArea[] getMeteringAreas(Parameters parameters) {
        if (parameters != null && Build.VERSION.SDK_INT >= 14) {
        	return MParametersHelp.convertAreas(parameters.getMeteringAreas());
        }
        return null;
    }
    
    /**
     * Same return rule as setFocusAreas: true for any non-null, non-empty input.
     */
    public  boolean setMeteringAreas(Parameters parameters, MArea[] areas) {
    	boolean ret = false;
        if (parameters != null && areas != null && areas.length != 0) {
    		if(Build.VERSION.SDK_INT >= 14) {
    			List<Camera.Area> camAreas = MParametersHelp.toCameraAreas(areas);
    			if (camAreas != null && camAreas.size() != 0) {
    				parameters.setMeteringAreas(camAreas);
    				LogUtils.logVerbose(TAG, "setMeteringAreas " + camAreas.get(0).rect);
    			}
    		}
        	ret = true;
        }
        return ret;
    }

    
    /**
     * Not cached; converts the platform's preferred video preview size on each call.
     */
    public MSize getPreferredPreviewSizeForVideo(Parameters parameters) {
    	if (parameters != null) {
        	return MParametersHelp.convertSize(parameters.getPreferredPreviewSizeForVideo());
    	}

    	return null;        
	}

    /**
     * Reads the vendor key max-sharpness once; a missing key leaves 0. Integer.parseInt throws
     * NumberFormatException on a non-numeric string, and the flag is then not set.
     */
    public int getMaxSharpness(Parameters parameters) {

    	if (parameters == null) {
        	return 0;
        }
    	
        if (!maxSharpnessLoaded){
            String maxstr = parameters.get("max-sharpness");
            if (maxstr !=null) {
            	maxSharpness = Integer.parseInt(maxstr);
            }

            maxSharpnessLoaded = true;        		
        }
    	
    	return maxSharpness;    	
    }
    
    /**
     * Accepts 0 through the maximum inclusive: with a maximum of 6, 6 is written and 7 returns
     * false; when the maximum is 0, only 0 passes.
     */
    public boolean setSharpness(Parameters parameters, int value) {
        boolean ret = false;

        int maxSharp = getMaxSharpness(parameters);
        if (value < 0 || value > maxSharp) {
        	return false;
        }

        parameters.set("sharpness", value);
        ret = true;
        
        return ret;
	}
    
    
    /**
     * Same as getMaxSharpness for the max-contrast key.
     */
    public int getMaxContrast(Parameters parameters) {

    	if (parameters == null) {
        	return 0;
        }
    	
        if (!maxContrastLoaded){
            String maxstr = parameters.get("max-contrast");
            if (maxstr !=null) {
            	maxContrast = Integer.parseInt(maxstr);
            }

            maxContrastLoaded = true;        		
        }
    	
    	return maxContrast;    	
    }
    
    
    /**
     * Same inclusive range check as setSharpness, against getMaxContrast.
     */
    public boolean setContrast(Parameters parameters, int value) {
        boolean ret = false;

        int maxCont = getMaxContrast(parameters);
        if (value < 0 || value > maxCont) {
        	return false;
        }

        parameters.set("contrast", value);
        ret = true;
        
        return ret;
	}
 
    
    

    /**
     * Unlike getColorEffects, the flag is set even when no list is reported, so a null map is
     * cached.
     */
    public LinkedHashMap<Integer, Object> getAntibandingModes(Parameters parameters) {

        if (!antibandingLoaded){
        	if (parameters != null) {
        		List<String> supports = parameters.getSupportedAntibanding();
        		if (supports != null) {
        			antibandingModes = MParametersHelp.filterSupported(supports.toArray(), MParameterMaps.antibandingMap);
        		}
        		
        		antibandingLoaded = true;
        	}
        	else {
        		return null;
        	}
        }

        return antibandingModes;        
	}        


    public int[] getAntibandingValues(Parameters parameters) {
        return MParametersHelp.keysToArray(getAntibandingModes(parameters));
    }	

    /**
     * Reverse lookup from a camera string to its key, with antibandingDefault as the hint.
     */
    public int getAntibandingValue(Parameters parameters, String cameraName) {
        return (int) MParametersHelp.findKeyWithHint(getAntibandingModes(parameters), cameraName, antibandingDefault);
    }

    public String getAntibandingName(Parameters parameters, int cameraValue) {
        Object obj = (String)MParametersHelp.getValueWithHint(getAntibandingModes(parameters), cameraValue, antibandingDefault);
        return (obj != null ? (String) obj : null);
    }    


}
