-- Schema of the securities price list (Kursliste) that KurslisteDatabase reads from
-- <databaseDirectory>/kl/kl. "{n}" stands for the list's number (the tax year); KurslisteUpdater
-- puts it in before running the script.

CREATE TABLE IF NOT EXISTS CHKL_Titelgruppe_{n} (
    Titelgruppe_Id INT PRIMARY KEY,
    Titelgruppe VARCHAR(100),
    TitelgruppeF VARCHAR(100),
    TitelgruppeI VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS CHKL_Titelart_{n} (
    Titelart_Id INT PRIMARY KEY,
    Titelgruppe_Id INT NOT NULL,
    Titelart VARCHAR(100),
    TitelartF VARCHAR(100),
    TitelartI VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS CHKL_Kategorie_{n} (
    Kategorie_Id INT PRIMARY KEY,
    Kategorie VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS CHKL_Gesellschaft_{n} (
    Gesellschafts_Id INT PRIMARY KEY,
    Bezeichnung VARCHAR(200),
    KurBez VARCHAR(60),
    Sub_Fonds VARCHAR(200),
    Ort VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS CHKL_Valor_{n} (
    Valornummer INT NOT NULL,
    Sequenznummer INT DEFAULT 0 NOT NULL,
    Gesellschafts_Id INT NOT NULL,
    Titelgruppe_Id INT NOT NULL,
    Titelart_Id INT,
    Kategorie_Id INT NOT NULL,
    ISIN VARCHAR(12),
    Waehrungscode VARCHAR(3),
    Isocode VARCHAR(3),
    Nominalwert DOUBLE,
    Zins DOUBLE,
    Rueckzahlungsdatum DATE,
    Steuerwert DOUBLE,
    Emissionsjahr INT,
    PRIMARY KEY (Valornummer, Sequenznummer)
);
CREATE INDEX IF NOT EXISTS CHKL_Valor_{n}_ISIN ON CHKL_Valor_{n}(ISIN);
CREATE INDEX IF NOT EXISTS CHKL_Valor_{n}_Gesellschaft ON CHKL_Valor_{n}(Gesellschafts_Id);

CREATE TABLE IF NOT EXISTS CHKL_Eintrag_{n} (
    Gesellschafts_Id INT NOT NULL,
    Valornummer INT NOT NULL,
    Sequenznummer INT NOT NULL,
    Eintragsnummer INT NOT NULL,
    Jahr INT NOT NULL,
    PRIMARY KEY (Gesellschafts_Id, Valornummer, Sequenznummer, Eintragsnummer, Jahr)
);

CREATE TABLE IF NOT EXISTS CHKL_Ausschuettung_{n} (
    Ausschuettungs_Id INT PRIMARY KEY,
    Gesellschafts_Id INT NOT NULL,
    Valornummer INT NOT NULL,
    Sequenznummer INT NOT NULL,
    Eintragsnummer INT NOT NULL,
    Jahr INT NOT NULL,
    EX_Datum DATE,
    Zahlbar_bis DATE,
    Coupon VARCHAR(20),
    Bruttobetrag_CHF DOUBLE,
    Steuerbetrag DOUBLE,
    Abkuerzung VARCHAR(20),
    Zinssatz21 DOUBLE,
    ZinsDat21 DATE,
    withHoldingTax BOOLEAN DEFAULT FALSE,
    paymentAscertained BOOLEAN DEFAULT FALSE,
    taxEvent BOOLEAN DEFAULT FALSE,
    capitalGain BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS CHKL_Bemerkung_{n} (
    Gesellschafts_Id INT NOT NULL,
    Valornummer INT NOT NULL,
    Sequenznummer INT NOT NULL,
    Eintragsnummer INT NOT NULL,
    Jahr INT NOT NULL,
    Bemerkung VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS CHKL_Waehrung_{n} (
    Waehrungscode VARCHAR(3) PRIMARY KEY,
    Name VARCHAR(60),
    Land VARCHAR(60),
    Kurs DOUBLE,
    Pro INT DEFAULT 1
);

-- LMutDat of ParaNr 1 is the date of the list's last change; it tells whether the list is current.
CREATE TABLE IF NOT EXISTS CHKL_Parameter_{n} (
    ParaNr INT PRIMARY KEY,
    LMutDat DATE
);

MERGE INTO CHKL_Titelgruppe_{n} KEY (Titelgruppe_Id) VALUES
    (1, 'Obligationen Schweiz', 'Obligations suisses', 'Obbligazioni svizzere'),
    (2, 'Aktien Schweiz', 'Actions suisses', 'Azioni svizzere'),
    (3, 'Anlagefonds Schweiz', 'Fonds de placement suisses', 'Fondi d''investimento svizzeri'),
    (4, 'Optionen Schweiz', 'Options suisses', 'Opzioni svizzere'),
    (5, 'Obligationen Ausland', 'Obligations étrangères', 'Obbligazioni estere'),
    (6, 'Aktien Ausland', 'Actions étrangères', 'Azioni estere'),
    (7, 'Anlagefonds Ausland', 'Fonds de placement étrangers', 'Fondi d''investimento esteri'),
    (8, 'Optionen Ausland', 'Options étrangères', 'Opzioni estere'),
    (9, 'Devisen', 'Devises', 'Divise'),
    (10, 'Goldmünzen und Edelmetalle', 'Monnaies d''or et métaux précieux', 'Monete d''oro e metalli preziosi'),
    (11, 'Derivate Obligationen Ausland', 'Dérivés - Obligation étranger', 'Derivati - Obbligazioni estere'),
    (12, 'Derivate Kapital Ausland', 'Dérivés - Capital étranger', 'Derivati - Capitale estero'),
    (13, 'Derivate Obligationen Schweiz', 'Dérivés - Obligation Suisse', 'Derivati - Obbligazioni svizzere'),
    (14, 'Derivate Kapital Schweiz', 'Dérivés - Capital Suisse', 'Derivati - Capitale svizzero'),
    (15, 'Derivate Index Schweiz', 'Dérivés - Index Suisse', 'Derivati - Indice svizzero'),
    (16, 'Derivate Index Ausland', 'Dérivés - Index étranger', 'Derivati - Indice estero'),
    (17, 'Derivate Fonds Schweiz', 'Dérivés - Fonds Suisse', 'Derivati - Fondi svizzeri'),
    (18, 'Derivate Fonds Ausland', 'Dérivés - Fonds étranger', 'Derivati - Fondi esteri');
