/*
 * Confirm action of a delete popup for a health dossier entry. It closes the popup, reads the
 * child at groupIndex and childIndex, and calls the HealthDossierAdapter delete method matching
 * that child's runtime type. Each of the 16 branches passes both indices along with the item. An
 * item of any other type is left alone, and only the popup closes.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.AllergyRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodTransfusionRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodType;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BodyMetricsRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContactInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContraindicationRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.DrinkRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.EnvironmentRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.MenstrualRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.OrganRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.PersonInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Pregnancy;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Relationship;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SmokeRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SurgeryRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VaccinationRecord;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.List;

class EntryClickListener implements View.OnClickListener {
     final HealthDossierAdapter adapter;
     final AppAlertDialog popup;
     final int groupIndex, childIndex;

     EntryClickListener(HealthDossierAdapter adapter, AppAlertDialog popup, int groupIndex, int childIndex) {
    	 this.adapter = adapter;
    	 this.popup = popup;
    	 this.groupIndex = groupIndex;
    	 this.childIndex = childIndex;
     }
     
     @Override
     public void onClick(View v) {
        // The popup closes before the type check, so it closes even when no branch matches.
        this.popup.dismiss();
        // The item is looked up at click time, using the indices fixed when the listener was
        // built.
        Object item = ((List)this.adapter.children.get(this.groupIndex)).get(this.childIndex);
        // Only this branch passes the item uncast, as an Object.
        if (item instanceof BloodType) {
           this.adapter.deleteBloodType(this.groupIndex, this.childIndex, item);
        } else if (item instanceof ContactInfo) {
           // ContactInfo goes to deleteDisease; follow the branch pairs, not the names.
           this.adapter.deleteDisease(this.groupIndex, this.childIndex, (ContactInfo)item);
        } else if (item instanceof Relationship) {
           this.adapter.deleteFamily(this.groupIndex, this.childIndex, (Relationship)item);
        } else if (item instanceof AllergyRecord) {
           this.adapter.deleteAllergy(this.groupIndex, this.childIndex, (AllergyRecord)item);
        } else if (item instanceof BloodTransfusionRecord) {
           this.adapter.deleteTransfusion(this.groupIndex, this.childIndex, (BloodTransfusionRecord)item);
        } else if (item instanceof SmokeRecord) {
           this.adapter.deleteSmoke(this.groupIndex, this.childIndex, (SmokeRecord)item);
        } else if (item instanceof DrinkRecord) {
           this.adapter.deleteDrink(this.groupIndex, this.childIndex, (DrinkRecord)item);
        } else if (item instanceof PersonInfo) {
           // PersonInfo goes to deleteChronicDisease.
           this.adapter.deleteChronicDisease(this.groupIndex, this.childIndex, (PersonInfo)item);
        } else if (item instanceof BodyMetricsRecord) {
           // BodyMetricsRecord goes to deleteHeightWeight.
           this.adapter.deleteHeightWeight(this.groupIndex, this.childIndex, (BodyMetricsRecord)item);
        } else if (item instanceof OrganRecord) {
           this.adapter.deleteOrgan(this.groupIndex, this.childIndex, (OrganRecord)item);
        } else if (item instanceof SurgeryRecord) {
           this.adapter.deleteSurgery(this.groupIndex, this.childIndex, (SurgeryRecord)item);
        } else if (item instanceof ContraindicationRecord) {
           this.adapter.deleteContraindication(this.groupIndex, this.childIndex, (ContraindicationRecord)item);
        } else if (item instanceof MenstrualRecord) {
           this.adapter.deleteMenstruation(this.groupIndex, this.childIndex, (MenstrualRecord)item);
        } else if (item instanceof Pregnancy) {
           this.adapter.deletePregnancy(this.groupIndex, this.childIndex, (Pregnancy)item);
        } else if (item instanceof EnvironmentRecord) {
           this.adapter.deleteEnvironment(this.groupIndex, this.childIndex, (EnvironmentRecord)item);
        } else if (item instanceof VaccinationRecord) {
           // Last type checked; nothing follows it.
           this.adapter.deleteVaccination(this.groupIndex, this.childIndex, (VaccinationRecord)item);
        }
     }
}
