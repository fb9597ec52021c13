/*
 * Builds the data behind the RMM admin pages and relays security and secure gateway settings to
 * the parent product over REST. getRmmAdminTabComponents turns the DAO's tab rows into display
 * maps, and joins product and connection rows for tabs that belong to an integrated product.
 * getGeneralSettingsList parses each module JSON file and keeps a section or page only when
 * validateJsonData passes. That check chains roleCheck, four validateData calls against the
 * current product and license values, and a reflective customCheck. saveSecuritySettings saves
 * remotely first, then records the HTTPS choice locally and syncs subscribers;
 * getSecureGatewaySettings merges the parent's settings with a port read from OpManager.
 */
package com.me.rmm.server.api.v1.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.manageengine.ads.fw.dbsync.DBSynchronizer;
import com.me.dc.common.api.utils.DCAPIException;
import com.me.dc.uac.api.v1.model.DCUser;
import com.me.devicemanagement.framework.server.license.LicenseProvider;
import com.me.devicemanagement.framework.webclient.common.ProductUrlLoader;
import com.me.ems.framework.common.api.utils.APIException;
import com.me.rmm.ads.RmmApiErrorHandling;
import com.me.rmm.ads.RmmIntegrationSettingsUtil;
import com.me.rmm.ads.api.RestAPI;
import com.me.rmm.ads.api.RestAPIUtil;
import com.me.rmm.ads.util.AdsCommonUtilExtn;
import com.me.rmm.server.dao.AdminSettingsDao;
import com.me.rmm.server.util.AdminUtil;
import com.me.rmm.util.CommonUtil;
import com.me.rmm.util.RmmUtil;

import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AdminSettingsService {

    /**
     * Shared by all instances; every failure path in this class logs here before it swallows or
     * rewraps the error.
     */
    private static Logger logger = Logger.getLogger("RmmLogger");

    /**
     * Source of the module definition files read by getGeneralSettingsList.
     */
    private AdminUtil adminUtil = new AdminUtil();

    private AdminSettingsDao adminSettingsDao = new AdminSettingsDao();

    /**
     * This API is used to get the RMM Admin Page Tab Components
     * 
     * @param dcUser
     *            - DCUser Object
     * 
     * @return List
     */
    public List getRmmAdminTabComponents(DCUser dcUser) {
        // An empty list is returned when the login ID is null or when any error occurs, because
        // errors are logged rather than thrown.
        List<Hashtable<String, Object>> returnList = new ArrayList<Hashtable<String, Object>>();
        Long loginID = dcUser.getLoginID();
        if (loginID != null) {
            try {
                // The returned DataObject holds the RmmAdminTab rows as well as the ADSProducts
                // and ADSProductDetails rows that are looked up below for integrated tabs.
                DataObject tabComponentsDO = adminSettingsDao.getRmmAdminTabComponents(loginID);
                if (tabComponentsDO != null && !tabComponentsDO.isEmpty()) {
                    Iterator rmmAdminTabItr = tabComponentsDO.getRows("RmmAdminTab");
                    while (rmmAdminTabItr.hasNext()) {
                        // These are reset for each row, so a non-integrated tab always gets empty
                        // frameUrl and domain values rather than values left over from the
                        // previous tab.
                        String domainUrl = "";
                        String frameUrl = "";
                        Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
                        Row rmmAdminTab = (Row) rmmAdminTabItr.next();
                        // String.valueOf turns a null URL column into the text "null" instead of
                        // failing.
                        String url = String.valueOf(rmmAdminTab.get("URL"));
                        // If this column is null, the unboxing in the if below throws; the generic
                        // catch then logs it and only the rows already added are returned.
                        Boolean isIntegratedProduct = (Boolean) rmmAdminTab.get("IS_INTEGRATED_PRODUCT");
                        String displayNameKey = (String) rmmAdminTab.get("TAB_DISPLAY_NAME");
                        String displayName = I18N.getMsg(displayNameKey, new Object[0]);
                        // For integrated tabs, displayName is set here from the tab key and then
                        // replaced further down by the product's icon name.
                        hashtable.put("tabName", rmmAdminTab.get("TAB_NAME"));
                        hashtable.put("displayName", displayName);
                        hashtable.put("isIntegratedProduct", isIntegratedProduct);

                        if (isIntegratedProduct) {
                            Object productId = rmmAdminTab.get("PRODUCT_ID");

                            // Both criteria use this tab's PRODUCT_ID, so the product row and the
                            // connection-details row are picked out of the same DataObject without
                            // another query.
                            Criteria productsCrit = new Criteria(Column.getColumn("ADSProducts", "PRODUCT_ID"), productId, 0);
                            Criteria productDetailsCrit = new Criteria(Column.getColumn("ADSProductDetails", "PRODUCT_ID"), productId, 0);

                            Row adsProducts = tabComponentsDO.getRow("ADSProducts", productsCrit);
                            Row adsProductDetails = tabComponentsDO.getRow("ADSProductDetails", productDetailsCrit);
                            String iconDisplayNameKey = (String) adsProducts.get("ICON_DISPLAY_NAME");
                            String iconDisplayName = I18N.getMsg(iconDisplayNameKey, new Object[0]);

                            hashtable.put("tabDisplayName", adsProducts.get("DISPLAY_NAME"));
                            // This overwrites the tab-level display name, so integrated tabs show
                            // the product's localized icon name, and the product's own
                            // DISPLAY_NAME goes under tabDisplayName.
                            hashtable.put("displayName", iconDisplayName);
                            hashtable.put("protocol", adsProductDetails.get("PROTOCOL"));
                            hashtable.put("host", adsProductDetails.get("HOST"));
                            hashtable.put("port", adsProductDetails.get("PORT"));

                            // A null FRAME_URL becomes "", which sends the URL branch below to the
                            // bare URL.
                            frameUrl = Objects.toString(rmmAdminTab.get("FRAME_URL"), "");
                            // PORT goes through String.valueOf and parseInt, so a null or
                            // non-numeric port throws NumberFormatException, and the catch ends
                            // the whole listing.
                            domainUrl = AdsCommonUtilExtn.constructURL(String.valueOf(adsProductDetails.get("PROTOCOL")), String.valueOf(adsProductDetails.get("HOST")), Integer.parseInt(String.valueOf(adsProductDetails.get("PORT"))));
                        }
                        // The frame URL becomes the fragment. Example: URL "/a" with FRAME_URL "b"
                        // gives "/a#b". A null FRAME_URL column value gives the bare URL.
                        if (!frameUrl.isEmpty()) {
                            hashtable.put("url", url + "#" + frameUrl);
                        } else {
                            hashtable.put("url", url);
                        }
                        // Both keys are always present, so callers can read them without checking
                        // whether the tab is integrated.
                        hashtable.put("frameUrl", frameUrl);
                        hashtable.put("domain", domainUrl);
                        returnList.add(hashtable);
                    }
                }
            } catch (DataAccessException e) {
                logger.log(Level.SEVERE, "DataAccess Error in getting RMM admin tab components", e);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in getting RMM admin tab components", e);
            }
        }
        return returnList;
    }

    /**
     * Get all general settings entries with parsing of JSON files.
     * 
     * @param dcUser
     *            - DCUser Object
     * @return List
     * @throws APIException
     */
    public List getGeneralSettingsList(DCUser dcUser) throws APIException {
        // Holds one map per module file that yields a usable section, in the order the files are
        // returned.
        List<Map<String, Object>> moduleSectionList = new LinkedList<Map<String, Object>>();
        // The readers arrive already open; the try-with-resources below closes each one.
        List<FileReader> moduleFiles = adminUtil.getModuleFiles();
        for (FileReader file : moduleFiles) {
            Map<String, Object> sectionDetailsMap = new LinkedHashMap<String, Object>();
            // Each file is closed and its errors are caught separately, so a malformed file is
            // logged and skipped while the remaining files are still processed.
            try (file) {
                JSONParser jsonParser = new JSONParser();
                JSONObject modulesJSON = (JSONObject) jsonParser.parse(file);
                // A file with no sectionDetails leaves its map empty and adds nothing to the
                // result.
                if (modulesJSON.containsKey("sectionDetails")) {
                    JSONObject sectionDetails = (JSONObject) modulesJSON.get("sectionDetails");
                    // The section-level rules are checked first; when they fail, none of that
                    // module's pages are read.
                    if (validateJsonData(sectionDetails, dcUser)) {
                        List<Map<String,String>> sectionPageList = new LinkedList<Map<String,String>>();
                        if (modulesJSON.containsKey("sectionPages")) {
                            // The value is serialized and parsed again as an array; if it is not
                            // an array, the cast fails and the whole module is skipped.
                            JSONArray sectionPages = (JSONArray) jsonParser.parse(modulesJSON.get("sectionPages").toString());
                            for (Object jsonInArray : sectionPages) {
                                Map<String,String> sectionPagesDetailsMap = new LinkedHashMap<String,String>();
                                JSONObject sectionPageDetails = (JSONObject) jsonInArray;
                                // Each page is filtered by the same role, product, license and
                                // custom rules as its section.
                                if (validateJsonData(sectionPageDetails, dcUser)) {

                                    String name =(String) sectionPageDetails.get("name");
                                    String displayName =(String) sectionPageDetails.get("displayName");
                                    String pageIcon = (String) sectionPageDetails.get("pageIcon");
                                    String pageURL = (String) sectionPageDetails.get("pageURL");
                                    String pageRoute = (String) sectionPageDetails.get("route");
                                    String isNew = (String) sectionPageDetails.get("isNew");

                                    // A page needs a non-empty name, displayName and pageIcon;
                                    // displayName is an i18n key and is resolved just below.
                                    if (name != null && !name.isEmpty() && displayName != null && !displayName.isEmpty() && pageIcon!=null && !pageIcon.isEmpty()) {

                                        sectionPagesDetailsMap.put("name", name);
                                        sectionPagesDetailsMap.put("displayName", I18N.getMsg(displayName, new Object[0]));
                                        sectionPagesDetailsMap.put("icon", pageIcon);

                                        // A route takes precedence over a pageURL. A page with
                                        // neither is dropped, even though its map was partly
                                        // filled.
                                        if (pageRoute != null && !pageRoute.isEmpty()) {
                                            sectionPagesDetailsMap.put("route", pageRoute);
                                            sectionPageList.add(sectionPagesDetailsMap);
                                        } else if(pageURL != null && !pageURL.isEmpty()){
                                            sectionPagesDetailsMap.put("url", pageURL);
                                            sectionPageList.add(sectionPagesDetailsMap);
                                        }

                                        // The map is already in the list, so adding isNew here
                                        // still shows up in the output; any case of "true" is
                                        // accepted.
                                        if(isNew!=null && isNew.equalsIgnoreCase("true")){
                                            sectionPagesDetailsMap.put("isNew",  "true");
                                        }
                                    }
                                }
                            }
                        }

                        // A section is emitted only if at least one of its pages survived the
                        // filtering, so a section whose pages are all hidden disappears.
                        if (!sectionPageList.isEmpty()) {

                            String sectionName =(String) sectionDetails.get("name");
                            String displayName =(String) sectionDetails.get("displayName");
                            String sectionIcon = (String) sectionDetails.get("sectionIcon");
                            String isNew = (String) sectionDetails.get("isNew");

                            // If any required section field is missing, the map stays empty and
                            // the check after the try leaves it out.
                            if (sectionName != null && !sectionName.isEmpty() && displayName != null && !displayName.isEmpty() && sectionIcon!=null && !sectionIcon.isEmpty()) {

                                sectionDetailsMap.put("name", sectionName);
                                sectionDetailsMap.put("displayName", I18N.getMsg(displayName, new Object[0]));
                                sectionDetailsMap.put("icon", sectionIcon);

                                if(isNew!=null && isNew.equalsIgnoreCase("true")){
                                    sectionDetailsMap.put("isNew",  "true");
                                }

                                sectionDetailsMap.put("pages", sectionPageList);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Error in getting RMM admin general settings", e);
            }

            // Files that were skipped, filtered out or failed all leave an empty map and are
            // excluded here.
            if (!sectionDetailsMap.isEmpty()) {
                moduleSectionList.add(sectionDetailsMap);
            }
        }
        return moduleSectionList;

    }
    /**
     * THis method is used to validate JSON data based on role, productType, customCheck
     * @param sectionDetails
     * @param dcUser
     * @return 
     */
    private boolean validateJsonData(JSONObject sectionDetails,DCUser dcUser){

        // The current product and license values are read again on every call, which happens once
        // for each section and once for each page.
        String productCode = ProductUrlLoader.getInstance().getValue("productcode");
        String productType = LicenseProvider.getInstance().getProductType();
        String licenseType = LicenseProvider.getInstance().getLicenseType();
        String licenseVersion = LicenseProvider.getInstance().getLicenseVersion();

        // The checks are joined with &&, so evaluation stops at the first failure; the reflective
        // customCheck only runs when all the cheaper checks have passed.
        if(sectionDetails != null && !sectionDetails.isEmpty() && 
                roleCheck((String) sectionDetails.get("roles"),(String) sectionDetails.get("multiRoleCheck"),dcUser) && 
                validateData((String) sectionDetails.get("productCode"),(String) sectionDetails.get("isProductCodeNegation"),productCode) &&
                validateData((String) sectionDetails.get("productType"),(String) sectionDetails.get("isProductTypeNegation"),productType) &&
                validateData((String) sectionDetails.get("licenseType"),(String) sectionDetails.get("isLicenseTypeNegation"),licenseType) &&
                validateData((String) sectionDetails.get("licenseVersion"),(String) sectionDetails.get("isLicenseVersionNegation"),licenseVersion) &&
                customCheck((String) sectionDetails.get("customCheckClass"),(String) sectionDetails.get("customCheckMethod"))){

            return true;
        }
        return false;
    }

    /**
     * Method to validate productCode, productType, licenseVersion and licenseType
     * @param key
     * @param keyNegate
     * @param valueComparator
     * 
     * @return boolean
     */
    private boolean validateData(String key, String keyNegate, String valueComparator){
        // The key is a comma-separated list that is compared case-insensitively with no trimming.
        // For example, key "Enterprise,Professional" with value "professional" gives true, and
        // with keyNegate "true" gives false.
        boolean isValid = false;
        // An absent or empty key always passes, whatever the negation flag says.
        if(key != null && !key.isEmpty()){

            String[] dataArray=key.split(",");

            for (String data:dataArray){
                // When the current value is null, nothing matches, so the result is false, or true
                // if negated.
                if(valueComparator != null && valueComparator.equalsIgnoreCase(data)){
                    isValid =  true;
                    break;
                }
            }

            if(keyNegate != null && keyNegate.equalsIgnoreCase("true")){
                isValid =  !isValid;
            }

        }
        else
        {
            isValid =  true;
        }
        return isValid;
    }

    /**
     * Method to execute the custom check method present in the custom check class.
     * 
     * @param customCheckClass
     * @param customCheckMethod
     * 
     * @return boolean
     */
    private boolean customCheck(String customCheckClass, String customCheckMethod){

        // The custom check applies only when both the class and method names are given; otherwise
        // the entry passes.
        if(customCheckClass != null && !customCheckClass.isEmpty() && customCheckMethod != null && !customCheckMethod.isEmpty()){
            try{
                // Class.newInstance needs an accessible no-argument constructor; a failure is
                // caught below and hides the entry.
                Object classObject = Class.forName(customCheckClass).newInstance();
                if(classObject == null){
                    return true;
                }
                // The method must take no parameters and be declared on that class itself, since
                // getDeclaredMethod does not search superclasses.
                Method method = classObject.getClass().getDeclaredMethod(customCheckMethod);
                // A null or non-Boolean return makes this cast or unboxing throw, which the catch
                // turns into false.
                return (Boolean) method.invoke(classObject);
            }catch(Exception e){
                logger.log(Level.SEVERE, "Error in custom check class - " + customCheckClass, e);
                // Any reflection or invocation failure makes the entry hidden rather than shown.
                return false;
            }
        }
        return true;
    }

    /**
     * Method to check permissions for the user.
     * 
     * @param roles
     * @param multiRoleCheck
     * @param dcUser
     * 
     * @return boolean
     */
    private boolean roleCheck(String roles,String multiRoleCheck,DCUser dcUser){
        // When multiRoleCheck is "true", every listed role is required; otherwise any one role is
        // enough. For example, roles "A,B" for a user holding only A gives false in the first mode
        // and true in the second.
        boolean isValid = false;
        // An absent or empty roles value allows every user.
        if(roles != null && !roles.isEmpty()){

            String[] rolesArray=roles.split(",");

            for (String role:rolesArray){

                if(multiRoleCheck != null && multiRoleCheck.equalsIgnoreCase("true")){

                    // In all-roles mode, the first role the user lacks ends the loop with false.
                    if(!dcUser.isUserInRole(role)){
                        isValid = false;
                        break;
                    }else{
                        isValid =  true;
                    }
                }else{
                    // In any-role mode, the first role the user holds ends the loop with true.
                    if(dcUser.isUserInRole(role)){
                        isValid =  true;
                        break;
                    }else{
                        isValid = false;
                    }
                }
            }
        }
        else
        {
            isValid =  true;
        }

        return isValid;

    }

    /**
     * Method to get information about ProductCodeChanged
     *
     * @param tabCompDetails
     * @return boolean
     */
    protected boolean isProductCodeChanged(Map tabCompDetails) {
        // The stored productCode is compared case-insensitively with the current code from the
        // com.adventnet.sym ProductUrlLoader; a missing key makes toString throw
        // NullPointerException.
        return !tabCompDetails.get("productCode").toString().equalsIgnoreCase(com.adventnet.sym.webclient.common.ProductUrlLoader.getInstance().getValue("productcode"));
    }

    /**
     * method to get information about whether LicenseVersion changed
     *
     * @param tabCompDetails
     *
     * @return boolean
     */
    private boolean isLicenseVersionChanged(Map tabCompDetails) {
        // Returns true when the stored licenseVersion differs, ignoring case, from the license
        // provider's current version; the key must be present.
        return !tabCompDetails.get("licenseVersion").toString().equalsIgnoreCase(LicenseProvider.getInstance().getLicenseVersion());
    }

    /**
     * method to get information about whether LicenseType changed
     *
     * @param tabCompDetails
     *
     * @return boolean
     */
    private boolean isLicenseTypeChanged(Map tabCompDetails) {
        // Returns true when the stored licenseType differs, ignoring case, from the current
        // license type; the key must be present.
        return !tabCompDetails.get("licenseType").toString().equalsIgnoreCase(LicenseProvider.getInstance().getLicenseType());
    }

    /**
     * method to get information about whether ProductType changed
     *
     * @param tabCompDetails
     *
     * @return boolean
     */
    private boolean isProductTypeChanged(Map tabCompDetails) {
        // Returns true when the stored productType differs, ignoring case, from the current
        // product type; the key must be present.
        return !tabCompDetails.get("productType").toString().equalsIgnoreCase(LicenseProvider.getInstance().getProductType());
    }

    /**
     * Method to save security settings for given customer.
     * 
     * @param customerID
     *            - Customer ID of Customer
     * @param saveSecuritySettingsDetails
     *            - Map of Security Setting Details
     * 
     * @return returnMap
     *
     * @throws DCAPIException
     */
    public Map saveSecuritySettings(String customerID, Map saveSecuritySettingsDetails) throws DCAPIException {
        // The parent product receives the request and also supplies the product name used in the
        // error log.
        Long parentProductId = AdsCommonUtilExtn.getParentProductId();
        Map returnMap;
        try{
            RestAPI restAPI = new RestAPI();
            Properties reqParams = new Properties();
            // Properties is a Hashtable, so a null key or value in the incoming map throws
            // NullPointerException here; that is caught and rewrapped below.
            reqParams.putAll(saveSecuritySettingsDetails);

            // The API id and its configured headers are looked up by name for the parent product;
            // the customer is then passed in the X-Customer header.
            Long apiId = RestAPIUtil.getAPIId(parentProductId,"SAVE_SECURITY_SETTINGS");
            Properties headerProps = RestAPIUtil.getAPIHeaders(apiId);
            headerProps.put("X-Customer", customerID);
            Object responseJSON = restAPI.execute(parentProductId, apiId, reqParams, headerProps, true);
            String responseCheck = RmmApiErrorHandling.apiResponseCheck(parentProductId,responseJSON);
            // A null or "Failed" check result raises a BAD_REQUEST using the response's errorCode
            // and errorMsg, or the defaults. Because this is inside the try, the catch logs it and
            // rethrows it wrapped in a new DCAPIException.
            if(responseCheck == null || responseCheck.equals("Failed")){
                org.json.JSONObject jsonObject = (org.json.JSONObject) responseJSON;
                throw new DCAPIException(Response.Status.BAD_REQUEST, jsonObject.optLong("errorCode", 1112000L), jsonObject.optString("errorMsg", "Error in saving NAT settings for the parent product"), new String[0]);
            }
            // The returned map is the parent product's response converted from JSON.
            returnMap = CommonUtil.jsonObjectToMap((org.json.JSONObject) responseJSON);
        }catch(Exception e){
            logger.log(Level.SEVERE, "Error in saving Security settings for product :: " + AdsCommonUtilExtn.getProductName(parentProductId),e);
            throw new DCAPIException(e);
        }
        // Local changes happen only after the remote save has succeeded. If the flag is absent,
        // the local HTTPS setting and product protocols stay as they are.
        if (saveSecuritySettingsDetails.containsKey("isHttpsLoginEnabled")) {
            Boolean isHttpsLoginEnabled = (Boolean) saveSecuritySettingsDetails.get("isHttpsLoginEnabled");
            // A null or false flag is treated as disabled, which switches both products to http.
            if (isHttpsLoginEnabled != null && isHttpsLoginEnabled) {
                RmmUtil.saveOrUpdateRmmParam("RMM_IS_ENABLE_HTTPS", Boolean.TRUE);
                // The DC and OpManager integrated products are always switched to the same
                // protocol as the stored RMM_IS_ENABLE_HTTPS parameter.
                RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("https", AdsCommonUtilExtn.getProductIdByTagName("DC"), false);
                RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("https", AdsCommonUtilExtn.getProductIdByTagName("OpManager"), false);
            } else {
                RmmUtil.saveOrUpdateRmmParam("RMM_IS_ENABLE_HTTPS", Boolean.FALSE);
                RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("http", AdsCommonUtilExtn.getProductIdByTagName("DC"), false);
                RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("http", AdsCommonUtilExtn.getProductIdByTagName("OpManager"), false);
            }
        }
        // Subscriber sync runs after every successful save, even when the HTTPS flag was not sent.
        DBSynchronizer.syncWithSubscribers();
        return returnMap;
    }

    /**
     * Get secure gateway settings from the parent product and add the OpManager web server port to them.
     *
     * @return settings map
     * @throws DCAPIException
     */
    public Map getSecureGatewaySettings() throws DCAPIException {
        
        // The result starts as the parent product's settings, which are then extended with
        // OpManager's port.
        Map<Object,List> responseMap = new HashMap<Object,List>();
        Long parentProductId = AdsCommonUtilExtn.getParentProductId();
        
        try{
            RestAPI restAPI = new RestAPI();
            Properties reqParams = new Properties();
            
            Long apiId = RestAPIUtil.getAPIId(parentProductId,"SECURE_GATEWAY_SETTINGS");
            Properties headerProps = RestAPIUtil.getAPIHeaders(apiId);
            // The first call fetches the gateway settings from the parent product, with empty
            // request parameters.
            Object responseJSON = restAPI.execute(parentProductId, apiId, reqParams, headerProps, false);
            String responseCheck = RmmApiErrorHandling.apiResponseCheck(parentProductId,responseJSON);
            if(responseCheck == null || responseCheck.equals("Failed")){
                org.json.JSONObject jsonObject = (org.json.JSONObject) responseJSON;
                throw new DCAPIException(Response.Status.BAD_REQUEST, jsonObject.optLong("errorCode", 1112000L), jsonObject.optString("errorMsg", "Error in saving NAT settings for the parent product"), new String[0]);
            }
            responseMap.putAll(CommonUtil.jsonObjectToMap((org.json.JSONObject) responseJSON));
            
            // The second call uses another execute overload, and its result is read back through
            // getResponseObject rather than taken as a return value.
            Long OPMProductID= AdsCommonUtilExtn.getProductIdByTagName("OpManager");
            reqParams = new Properties();
            apiId = RestAPIUtil.getAPIId(OPMProductID, "GET_WEB_SERVER_PORT");
            restAPI.execute(apiId , reqParams);
            responseJSON = restAPI.getResponseObject();
            responseCheck = RmmApiErrorHandling.apiResponseCheck(OPMProductID,responseJSON);
            // An OpManager failure ends the whole request, even though the parent's settings were
            // already fetched.
            if(responseCheck == null || responseCheck.equals("Failed")){
                org.json.JSONObject jsonObject = (org.json.JSONObject) responseJSON;
                throw new DCAPIException(Response.Status.BAD_REQUEST, jsonObject.optLong("errorCode", 1112000L), jsonObject.optString("errorMsg", "Error in saving NAT settings for the parent product"), new String[0]);
            }
            
            // The port stays null if OpManager's response is not a JSON object, and in that case
            // it is still added as null.
            Object port=null; 
            if(responseJSON instanceof org.json.JSONObject){
                port = ((org.json.JSONObject)responseJSON).get("httpsPort");
            }
            
            // The port is attached only when the parent returned serverProperties. For example, an
            // httpsPort of 8443 produces customPorts [{portName: monitoringPort, port: 8443}]
            // inside serverProperties.
            if(responseMap.containsKey("serverProperties")){
                HashMap portMap = new HashMap();
                portMap.put("portName", "monitoringPort");
                portMap.put("port", port);
                List portList = new ArrayList();
                portList.add(portMap);
                HashMap serverProps = (HashMap)responseMap.get("serverProperties");
                serverProps.put("customPorts", portList);
            }
            return responseMap;
        }catch(Exception e){
            // Every failure, including the BAD_REQUEST exceptions thrown above, is logged and
            // rethrown wrapped in a new DCAPIException.
            logger.log(Level.SEVERE, "Error in getting Secure Gateway settings for product :: " + AdsCommonUtilExtn.getProductName(parentProductId),e);
            throw new DCAPIException(e);
        }

    }
}
