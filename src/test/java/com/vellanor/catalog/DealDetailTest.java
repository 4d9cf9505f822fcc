package com.vellanor.catalog;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.deal.DealDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DealDetailTest {
    @Test
    public void viewsAProduct() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CatalogSteps.enter("13900020011");
        DealDetailActivity.startAction(CatalogSteps.main(), 1001);
        DealDetailActivity a = CatalogSteps.open(DealDetailActivity.class);
        TestSupport.waitUntil(() -> CatalogSteps.find(a, "好评") != null);
        System.out.println("TEXTS " + TestSupport.texts(a.getWindow().getDecorView()));
        a.findViewById(R.id.chooseDealSpec).performClick();
        TestSupport.advance(100);
        a.findViewById(R.id.addCartTv).performClick();
        TestSupport.waitUntil(() -> CatalogSteps.find(a, "1") != null);
        System.out.println("TEXTS " + TestSupport.texts(a.getWindow().getDecorView()));
    }
}
