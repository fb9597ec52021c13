/*
 * Runs AdminSettingsService against the shared database, two HTTP servers started once for the
 * class, and the module files under src/test/resources/home. Setup writes each server's port into
 * the ADSProductDetails row of product 1 or 2, so tab domains and secure gateway ports can be
 * checked against the live ports. The tests share that database state: the test that switches
 * protocols to https restores http in a finally block, and the refusal test relies on http being
 * in place.
 */
package com.me.rmm.server.api.v1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.me.dc.common.api.utils.DCAPIException;
import com.me.dc.uac.api.v1.model.DCUser;
import com.me.rmm.ads.RmmIntegrationSettingsUtil;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.OutsideProductsServer;

public class AdminSettingsServiceTest {

    /** Custom checks named by the module files of the test home. */
    public static class Checks {
        public Boolean allow() {
            return true;
        }

        public Boolean deny() {
            return false;
        }
    }

    /**
     * Index 0 serves product 1 and index 1 serves product 2; the field is static because the JUnit
     * class hooks are static.
     */
    private static HttpServer[] products;

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own service.
     */
    private final AdminSettingsService service = new AdminSettingsService();

    private final DCUser admin = new DCUser(1L, "Admin");

    @BeforeClass
    public static void startProducts() throws Exception {
        // Set before any test runs, since AdminUtil reads server.home on each call when it locates
        // the general settings module files.
        System.setProperty("server.home", "src/test/resources/home");
        products = OutsideProductsServer.start(0, 0);
        for (long productId = 1; productId <= 2; productId++) {
            Row details = productRow(productId);
            // PORT is stored as text, which RestAPI.execute turns back into a number with
            // Integer.parseInt; for productId 2 this is the port of products[1].
            details.set("PORT", String.valueOf(products[(int) productId - 1].getAddress().getPort()));
            // update merges by primary key, so the existing row is overwritten rather than
            // duplicated.
            DataAccess.update(details);
        }
    }

    @AfterClass
    public static void stopProducts() {
        for (HttpServer server : products) {
            server.stop(0);
        }
    }

    private static Row productRow(long productId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("ADSProductDetails", "PRODUCT_ID"), productId, 0);
        return DataAccess.get("ADSProductDetails", criteria).getRow("ADSProductDetails", criteria);
    }

    private static List<Object> names(List maps) {
        List<Object> names = new ArrayList<Object>();
        for (Object map : maps) {
            names.add(((Map) map).get("name"));
        }
        return names;
    }

    @Test
    public void tabsGivePlainAndIntegratedUrls() {
        List<Map> tabs = service.getRmmAdminTabComponents(admin);
        assertEquals(3, tabs.size());
        assertEquals("/admin/general", tabs.get(0).get("url"));
        assertEquals("", tabs.get(0).get("domain"));
        assertEquals("General", tabs.get(0).get("displayName"));
        assertEquals("/admin/endpoint#webclient/admin", tabs.get(1).get("url"));
        assertEquals("http://localhost:" + products[0].getAddress().getPort(), tabs.get(1).get("domain"));
        assertEquals("Endpoints", tabs.get(1).get("displayName"));
        assertEquals("http://localhost:" + products[1].getAddress().getPort(), tabs.get(2).get("domain"));
    }

    @Test
    public void tabsWithoutLoginIdAreEmpty() {
        assertTrue(service.getRmmAdminTabComponents(new DCUser(null, "Admin")).isEmpty());
    }

    @Test
    public void generalSettingsListSectionsWithPages() throws Exception {
        List<Map> sections = service.getGeneralSettingsList(admin);
        assertEquals(List.of("jobs", "rules"), names(sections));
        // isNew is expected as the string "true", not a Boolean.
        Map<String, Object> routed = Map.of("name", "routed", "displayName", "Security Settings", "icon", "p", "route", "/r", "isNew", "true");
        Map<String, Object> linked = Map.of("name", "linked", "displayName", "plain", "icon", "p", "url", "/u");
        assertEquals(Map.of("name", "jobs", "displayName", "Security", "icon", "s", "isNew", "true", "pages", List.of(routed, linked)), sections.get(0));
    }

    @Test
    public void generalSettingsFilterPagesByRoleLicenseAndCustomCheck() throws Exception {
        List<Map> sections = service.getGeneralSettingsList(admin);
        assertEquals(List.of("anyRole", "negatedOther", "listed", "customTrue"), names((List) sections.get(1).get("pages")));
    }

    @Test
    public void saveSecuritySettingsStoresHttpsAndSwitchesProtocols() throws Exception {
        // Copied into a HashMap because Map.of maps are immutable.
        Map<String, Object> details = new HashMap<String, Object>(Map.of("isHttpsLoginEnabled", true, "sessionTimeout", 30));
        try {
            Map saved = service.saveSecuritySettings("7", details);
            assertEquals(details, saved);
            Criteria criteria = new Criteria(Column.getColumn("RmmParams", "PARAM_NAME"), "RMM_IS_ENABLE_HTTPS", 0);
            // The boolean is stored as the text "true" because RmmUtil.saveOrUpdateRmmParam writes
            // String.valueOf of the value.
            assertEquals("true", DataAccess.get("RmmParams", criteria).getRow("RmmParams", criteria).get("PARAM_VALUE"));
            assertEquals("https", productRow(1).get("PROTOCOL"));
            assertEquals("https", productRow(2).get("PROTOCOL"));
        } finally {
            // Restores http without syncing, even when an assertion failed, so the tab and refusal
            // tests still see http.
            RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("http", 1L, false);
            RmmIntegrationSettingsUtil.updateIntegratedProductsToProtocol("http", 2L, false);
        }
    }

    @Test
    public void saveSecuritySettingsRefusedByParentThrows() throws Exception {
        // A customer ID of one space must fail with DCAPIException and leave product 1 at http, so
        // no protocol is switched before the refusal.
        assertThrows(DCAPIException.class, () -> service.saveSecuritySettings(" ", new HashMap<String, Object>(Map.of("isHttpsLoginEnabled", true))));
        assertEquals("http", productRow(1).get("PROTOCOL"));
    }

    @Test
    public void secureGatewaySettingsCarryOtherProductPort() throws Exception {
        Map serverProperties = (Map) service.getSecureGatewaySettings().get("serverProperties");
        assertEquals(products[0].getAddress().getPort(), serverProperties.get("port"));
        // Ports compare as Integer, matching the int from getPort after autoboxing.
        assertEquals(List.of(Map.of("portName", "monitoringPort", "port", products[1].getAddress().getPort())), serverProperties.get("customPorts"));
    }
}
