CREATE TABLE ADSProducts (PRODUCT_ID BIGINT PRIMARY KEY, DISPLAY_NAME VARCHAR(100), ICON_DISPLAY_NAME VARCHAR(100), TAG_NAME VARCHAR(50), IS_PARENT BOOLEAN);
CREATE TABLE ADSProductDetails (PRODUCT_ID BIGINT PRIMARY KEY, PROTOCOL VARCHAR(10), HOST VARCHAR(100), PORT VARCHAR(10));
CREATE TABLE RmmAdminTab (TAB_ID BIGINT PRIMARY KEY, TAB_NAME VARCHAR(50), TAB_DISPLAY_NAME VARCHAR(100), URL VARCHAR(200), FRAME_URL VARCHAR(200), IS_INTEGRATED_PRODUCT BOOLEAN, PRODUCT_ID BIGINT);
CREATE TABLE RmmParams (PARAM_NAME VARCHAR(100) PRIMARY KEY, PARAM_VALUE VARCHAR(200));
CREATE TABLE RestAPIDetails (API_ID BIGINT PRIMARY KEY, PRODUCT_ID BIGINT, API_NAME VARCHAR(100), API_PATH VARCHAR(200));
CREATE TABLE RestAPIHeaders (API_ID BIGINT, HEADER_NAME VARCHAR(100), HEADER_VALUE VARCHAR(200), PRIMARY KEY (API_ID, HEADER_NAME));

INSERT INTO ADSProducts VALUES (1, 'Endpoint Management', 'rmm.product.endpoint', 'DC', TRUE), (2, 'Network Monitoring', 'rmm.product.network', 'OpManager', FALSE);
INSERT INTO ADSProductDetails VALUES (1, 'http', 'localhost', '9101'), (2, 'http', 'localhost', '9102');
INSERT INTO RmmAdminTab VALUES (1, 'general', 'rmm.admin.tab.general', '/admin/general', '', FALSE, NULL),
    (2, 'endpoint', 'rmm.admin.tab.endpoint', '/admin/endpoint', 'webclient/admin', TRUE, 1),
    (3, 'network', 'rmm.admin.tab.network', '/admin/network', 'apiclient/admin', TRUE, 2);
INSERT INTO RestAPIDetails VALUES (1, 1, 'SAVE_SECURITY_SETTINGS', '/api/securitysettings'), (2, 1, 'SECURE_GATEWAY_SETTINGS', '/api/securegateway'), (3, 2, 'GET_WEB_SERVER_PORT', '/api/webserverport');
INSERT INTO RestAPIHeaders VALUES (1, 'Content-Type', 'application/json'), (1, 'Accept', 'application/json'), (2, 'Accept', 'application/json'), (3, 'Accept', 'application/json');
