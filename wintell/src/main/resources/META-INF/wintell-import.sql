-- Seed rows of the wintell database, loaded by Hibernate after it creates the schema.

-- Offer categories; -101 holds the error offers the code adds by id.
insert into REGISTRY_OFFER_CATEGORIES (offerCategoryId, name) values (1, 'Retention');
insert into REGISTRY_OFFER_CATEGORIES (offerCategoryId, name) values (2, 'Tariff');
insert into REGISTRY_OFFER_CATEGORIES (offerCategoryId, name) values (3, 'Services');
insert into REGISTRY_OFFER_CATEGORIES (offerCategoryId, name) values (-101, 'Errors');

-- Offers the decision table (AGS.server) can return, and the error offers.
insert into REGISTRY_OFFERS (offerId, description, SHORT_DESCRIPTION, offerType, isAutomatic, DEFAULT_CSS_CLASSES) values
  (101, 'Loyalty bonus for #{msisdn}', 'Loyalty bonus', 'Offer', false, 'highlight'),
  (102, 'Tariff 120: 100 free minutes', 'Tariff 120 minutes', 'Offer', false, null),
  (103, 'Move to tariff 120', 'Tariff upgrade', 'Offer', false, null),
  (104, 'Data package 1 GB', 'Data package', 'Offer', false, null),
  (105, 'Case accepted: offer a callback', 'Callback', 'Offer', false, null),
  (106, 'Case saved: offer a satisfaction survey', 'Survey', 'Text', false, null),
  (-101, 'Customer not found', 'Customer not found', 'Text', false, 'error'),
  (-102, 'Request not valid', 'Request not valid', 'Text', false, 'error'),
  (-103, 'Customer data not available in time', 'Data timeout', 'Text', false, 'error'),
  (-104, 'Customer data could not be handled', 'Data error', 'Text', false, 'error'),
  (-105, 'No offers for this customer', 'No offers', 'Text', false, 'error'),
  (-106, 'Rule service not available', 'Rule service error', 'Text', false, 'error');
insert into OFFER2CATEGORY (OFFERCATEGORYID, OFFERID) values
  (1, 101), (1, 102), (2, 103), (3, 104), (2, 105), (2, 106),
  (-101, -101), (-101, -102), (-101, -103), (-101, -104), (-101, -105), (-101, -106);

-- CSS classes of offer activities (getWintellCss scopes each rule to its class).
insert into REGISTRY_CSS_CLASSES (CSS_CLASS_ID, CSS_CLASS_DEF) values
  ('default', 'td { color: #202020; }'),
  ('highlight', 'td { background-color: #ffe08a; font-weight: bold; }'),
  ('error', 'td { color: #c00000; }');

-- Registry: tariff types and codes, contract types, teams, case media.
insert into REGISTRY_TARIFF_TYPE (TART_CODE, TART_DESC) values ('VOICE', 'Voice tariff'), ('DATA', 'Data tariff');
insert into REGISTRY_TARIFF_CODE (TAR_ID, TAR_DES, TAR_CZ_DES, TAR_TARG_CODE, TAR_TART_CODE, TAR_ACTIVE_FLG) values
  (120, 'Tariff 120', 'Tarif 120', 'T120', 'VOICE', 1),
  (60, 'Tariff 60', 'Tarif 60', 'T60', 'VOICE', 1),
  (0, 'Test tariff', 'Testovaci tarif', '0000', 'VOICE', 1);
insert into REGISTRY_CONTRACT_TYPE (CT_ID, CT_DESC) values (1, 'Postpaid'), (2, 'Prepaid');
insert into REGISTRY_TEAM_TYPE (TEA_ID, TEA_DESC) values (268436179, 'Retention team');
insert into REGISTRY_CASE_MEDIUM (CM_ID, CM_DESC) values (1, 'Phone'), (2, 'Personally');

-- More info: one group of items, shown for the retention offers.
-- Item names: tarif, Contract, custSpend, bonusProgramme, lenOfCallToTMCZ, Customer.<path of the
-- subscriber>, or a path in the more-info response; type ...3MA: average and three months.
insert into MOREINFO_ITEMS (moreInfoItemId, name, mItype, description) values
  (1, 'tarif', 'STRING', 'Tariff'),
  (2, 'Contract', 'STRING', 'Contract type'),
  (3, 'custSpend', 'STRING', 'Average monthly invoice'),
  (4, 'bonusProgramme', 'STRING', 'Loyalty programme'),
  (5, 'Customer.msisdn', 'STRING', 'MSISDN'),
  (6, 'subscriber.callStats.tmczCallQtyM$m', 'NUMBER3MA', 'Minutes to T-Mobile CZ');
insert into MOREINFO_GROUPS (moreInfoGroupId, groupName) values (1, 'Customer overview');
insert into MOREINFO_ASSN (moreInfoGroupId, moreInfoItemId) values (1, 1), (1, 2), (1, 3), (1, 4), (1, 5), (1, 6);
insert into OFFER_MINFO_ASSN (offerId, moreInfoGroupId) values (101, 1), (102, 1), (103, 1);

-- Offer buttons: 2 accept, 3 offer, 4 decline.
insert into ACTION_BUTTONS (BUTTON_ID, description, SINGLE_ACTION) values
  (2, 'Accept', false), (3, 'Offer', false), (4, 'Decline', false);

-- The button that opens another application (BUTTON_OPEN): the web actions of an offer.
insert into ACTION_BUTTONS (BUTTON_ID, description, SINGLE_ACTION) values (1, 'Open', true);

-- Action classes: a TIBCO message answering an offer, and the two web applications.
insert into ACTION_CLASSES (ACT_C_TYPE, ACT_C_SUB_TYPE) values
  ('TIBCO_MESSAGE', 'businessEvent.offer.response.1'), ('WEB', 'IVCC'), ('WEB', 'VCCNG');
-- Attributes: the default value is a constant, or with isValueMapping the name of a value of the
-- action handle (msisdn, userName, medium, interactionId, extidSu, shortOfferName, ...).
insert into ACTION_CLASS_ATTRS (ATTR_ID, name, type, defaultValue, isValueMapping, ACT_C_TYPE, ACT_C_SUBTYPE) values
  (1, 'MSISDN', 'STRING', 'msisdn', true, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (2, 'OFFER', 'STRING', 'shortOfferName', true, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (3, 'RESPONSE', 'STRING', null, false, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (4, 'USER', 'STRING', 'userName', true, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (11, 'USER_NAME', 'STRING', 'userName', true, 'WEB', 'IVCC'),
  (12, 'MSISDN', 'STRING', 'msisdn', true, 'WEB', 'IVCC'),
  (13, 'IACTION_ID', 'NUMBER', '7', false, 'WEB', 'IVCC'),
  (14, 'CASE_MEDIUM_ID', 'STRING', 'medium', true, 'WEB', 'IVCC'),
  (15, 'INTERACTION_ID', 'STRING', 'interactionId', true, 'WEB', 'IVCC'),
  (16, 'WINDOW_NAME', 'STRING', 'ivcc', false, 'WEB', 'IVCC'),
  (21, 'SUID', 'STRING', 'extidSu', true, 'WEB', 'VCCNG'),
  (22, 'IVCC_MODULE', 'STRING', 'retention', false, 'WEB', 'VCCNG'),
  (23, 'CASE_MEDIUM_ID', 'STRING', 'medium', true, 'WEB', 'VCCNG'),
  (24, 'INTERACTION_ID', 'STRING', 'interactionId', true, 'WEB', 'VCCNG'),
  (25, 'USER_NAME', 'STRING', 'userName', true, 'WEB', 'VCCNG'),
  (26, 'WINDOW_NAME', 'STRING', 'vccng', false, 'WEB', 'VCCNG');

-- Templates of the actions and their parameters.
insert into ACTION_TEMPLATE (templateId, name, description, ACT_C_TYPE, ACT_C_SUBTYPE) values
  (1, 'Offer response', 'Tells TIBCO how the customer answered an offer', 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (2, 'IVCC portlet', 'Opens IVCC for the customer', 'WEB', 'IVCC'),
  (3, 'VCC NG', 'Opens VCC NG for the subscriber', 'WEB', 'VCCNG');
insert into ACTION_TEMPLATE_PARAM (paramId, name, dataType, editable, isVarMapping, defaultValue, constraints, TEMPLATE_ID, ATTRIBUTE_ID) values
  (1, 'Response', 2, false, false, 'ACCEPTED', null, 1, 3),
  (2, 'Action', 1, false, false, '7', null, 2, 13),
  (3, 'Module', 0, false, false, 'retention', null, 3, 22);
insert into ACTION_TEMPLATE_LIST_VALS (PARAMID, POSITION, value) values (1, 1, 'ACCEPTED'), (1, 2, 'OFFERED'), (1, 3, 'DECLINED');
insert into ACTION_TEMPLATE_BTN_CLASS (buttonId, ACT_C_TYPE, ACT_C_SUB_TYPE) values
  (2, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'), (3, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'),
  (4, 'TIBCO_MESSAGE', 'businessEvent.offer.response.1'), (1, 'WEB', 'IVCC'), (1, 'WEB', 'VCCNG');

-- Actions and the values they give the attributes.
insert into ACTIONS (ACTION_ID, description, ACT_C_TYPE, ACT_C_SUB_TYPE, TEMPLATE_ID) values
  (1, 'Offer accepted', 'TIBCO_MESSAGE', 'businessEvent.offer.response.1', 1),
  (2, 'Offer offered', 'TIBCO_MESSAGE', 'businessEvent.offer.response.1', 1),
  (3, 'Offer declined', 'TIBCO_MESSAGE', 'businessEvent.offer.response.1', 1),
  (4, 'Open IVCC', 'WEB', 'IVCC', 2),
  (5, 'Open VCC NG', 'WEB', 'VCCNG', 3);
insert into ACTION_ATTR_VALUES (ACTION_ID, ATTR_ID, value, isVarMapping) values
  (1, 3, 'ACCEPTED', false), (2, 3, 'OFFERED', false), (3, 3, 'DECLINED', false);

-- Which action each button of an offer runs.
insert into OFFER2ACTIONS (OFFERID, BUTTON_ID, POSITION, ACTION_ID) values
  (101, 2, 1, 1), (101, 3, 1, 2), (101, 4, 1, 3), (101, 1, 1, 4),
  (102, 2, 1, 1), (102, 4, 1, 3), (102, 1, 1, 5),
  (103, 2, 1, 1), (103, 3, 1, 2), (103, 4, 1, 3),
  (104, 2, 1, 1), (104, 4, 1, 3),
  (105, 2, 1, 1), (105, 4, 1, 3);
