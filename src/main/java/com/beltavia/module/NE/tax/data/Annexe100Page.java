/*
 * Handles the supplementary-questions page. It tracks the two questions, and at close it registers
 * an info block about them, three account problems and one date-based rule per IBAN. Export goes
 * through Annexe100Export with the current person node.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.BarcodeDataWriter;
import unnamed.ConditionalCheck;
import unnamed.ConditionalRequirement;
import unnamed.FormModule;
import unnamed.InfoBlock;
import unnamed.ProblemBuilder;
import unnamed.RequiredCheck;
import unnamed.TrackingSink;

public class Annexe100Page extends FormModule {
    private static final Logger logger = Logger.getLogger(Annexe100Page.class.getName());
    private TaxData taxData;

    public Annexe100Page(TaxData taxData) {
        super(taxData, (byte) 23);
        this.taxData = taxData;
    }

    public String getFormCode() {
        return "FB";
    }

    @Override
    public void setActive(boolean active) {}

    @Override
    public void onTrack(TrackingSink sink) {
        sink.track(Annexe100Fields.FIRST_QUESTION);
        sink.track(Annexe100Fields.SECOND_QUESTION);
    }

    @Override
    public void onClose() {
        {
            // The block groups both question controls under the notice that printing is possible
            // only after they are answered.
            InfoBlock block = new InfoBlock(
                    "L'impression de votre d\u00E9claration d'imp\u00F4t ne sera possible qu'apr\u00E8s avoir r\u00E9pondu aux questions compl\u00E9mentaires.");
            block.addField(getControl(Annexe100Fields.FIRST_QUESTION));
            block.addField(getControl(Annexe100Fields.SECOND_QUESTION));
            addInfoBlock(block);
        }
        {
            ProblemBuilder builder = new ProblemBuilder(
                    "Questions compl\u00E9mentaires, compte postal non remplie");
            // The postal problem uses HAS_POSTAL_ACCOUNT as its required condition and the postal
            // IBAN as its conditional check.
            builder.addRequired(new RequiredCheck(getControl(Annexe100Fields.HAS_POSTAL_ACCOUNT)));
            builder.addConditional(new ConditionalCheck(getControl(Annexe100Fields.POSTAL_IBAN), false));
            addProblem(builder);
        }
        {
            ProblemBuilder builder = new ProblemBuilder(
                    "Questions compl\u00E9mentaires, compte bancaire non remplie");
            builder.addRequired(new RequiredCheck(getControl(Annexe100Fields.HAS_BANK_ACCOUNT)));
            // The bank problem adds two conditional checks, one for the IBAN and one for the bank
            // name.
            builder.addConditional(new ConditionalCheck(getControl(Annexe100Fields.BANK_IBAN), false));
            builder.addConditional(new ConditionalCheck(getControl(Annexe100Fields.BANK_NAME), false));
            addProblem(builder);
        }
        {
            ProblemBuilder builder = new ProblemBuilder(
                    "Questions compl\u00E9mentaires, titulaire du compte postal ou bancaire non remplie");
            // The holder problem lists both account flags in a single RequiredCheck, with the
            // account holder as its conditional check.
            builder.addRequired(new RequiredCheck(getControl(Annexe100Fields.HAS_POSTAL_ACCOUNT),
                    getControl(Annexe100Fields.HAS_BANK_ACCOUNT)));
            builder.addConditional(new ConditionalCheck(getControl(Annexe100Fields.ACCOUNT_HOLDER), false));
            addProblem(builder);
        }
        // Same rule pattern as annex 8: one ConditionalRequirement per IBAN, using the person
        // node's date source, with this page's message prefix.
        addRule(new ConditionalRequirement(getControl(Annexe100Fields.POSTAL_IBAN), taxData
                .findPersonNode().getDateSource(), true,
                "Questions compl\u00E9mentaires, "));
        addRule(new ConditionalRequirement(getControl(Annexe100Fields.BANK_IBAN), taxData
                .findPersonNode().getDateSource(), true,
                "Questions compl\u00E9mentaires, "));
    }

    @Override
    public BarcodeDataWriter getBarcodeDataWriter2() {
        return new Annexe100Export(this, this, taxData
                .findPersonNode());
    }

    @Override
    public String getNamespace() {
        return "Annexe100";
    }
}
