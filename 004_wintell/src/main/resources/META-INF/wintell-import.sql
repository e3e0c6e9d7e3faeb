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
insert into MOREINFO_ITEMS (moreInfoItemId, name, mItype, description) values
  (1, 'tarif', 'STRING', 'Tariff'),
  (2, 'Contract', 'STRING', 'Contract type'),
  (3, 'custSpend', 'STRING', 'Average monthly invoice');
insert into MOREINFO_GROUPS (moreInfoGroupId, groupName) values (1, 'Customer overview');
insert into MOREINFO_ASSN (moreInfoGroupId, moreInfoItemId) values (1, 1), (1, 2), (1, 3);
insert into OFFER_MINFO_ASSN (offerId, moreInfoGroupId) values (101, 1), (102, 1), (103, 1);

-- Offer buttons: 2 accept, 3 offer, 4 decline.
insert into ACTION_BUTTONS (BUTTON_ID, description, SINGLE_ACTION) values
  (2, 'Accept', false), (3, 'Offer', false), (4, 'Decline', false);
