package com.vellanor.catalog;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;
import com.vellanor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J5 browsing by category and J6 adding to the cart from a category row. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @After
    public void close() {
        CatalogSteps.closeAll();
    }

    @Test
    public void browsesACategoryAndAddsToTheCart() {
        CatalogSteps.enter("13900020001");
        TabMainActivity main = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "红富士苹果") != null);
        List<String> texts = TestSupport.texts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("水果", "蔬菜", "肉禽蛋", "国产水果", "进口水果",
                "脆甜多汁", "¥6.80", "¥8.80", "山东烟台")));

        CatalogSteps.rowOf(CatalogSteps.find(main, "进口水果")).performClick();
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "智利车厘子") != null);
        assertNull(CatalogSteps.find(main, "红富士苹果"));

        CatalogSteps.rowOf(CatalogSteps.find(main, "智利车厘子")).findViewById(R.id.layout_click).performClick();
        TextView badge = (TextView) main.findViewById(R.id.tv_count);
        TestSupport.waitUntil(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void limitedPriceUntilTheLimitAndSoldOutRows() {
        CatalogSteps.enter("13900020002");
        TabMainActivity main = CatalogSteps.main();
        // 麒麟西瓜 is in a running flash sale (¥9.90, two per user) instead of ¥19.90.
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(main.getWindow().getDecorView(), "麒麟西瓜") != null);
        assertEquals("¥9.90", price(main, "麒麟西瓜"));
        TextView badge = (TextView) main.findViewById(R.id.tv_count);
        for (String n : new String[]{"1", "2"}) {
            CatalogSteps.rowOf(CatalogSteps.find(main, "麒麟西瓜")).findViewById(R.id.layout_click).performClick();
            TestSupport.waitUntil(() -> n.equals(badge.getText().toString()));
        }
        TabMainActivity again = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(again.getWindow().getDecorView(), "麒麟西瓜") != null
                && "¥19.90".equals(price(again, "麒麟西瓜")));

        // 鸭蛋 has no stock: "售罄" and no buy control.
        TabLayout tabs = (TabLayout) again.findViewById(R.id.tl_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        View page = again.getWindow().getDecorView();
        TestSupport.waitUntil(() -> CatalogSteps.exact(page, "禽蛋") != null);
        CatalogSteps.rowOf(CatalogSteps.exact(page, "禽蛋")).performClick();
        TestSupport.waitUntil(() -> CatalogSteps.scrollTo(again.getWindow().getDecorView(), "鸭蛋") != null);
        View row = CatalogSteps.rowOf(CatalogSteps.find(again, "鸭蛋"));
        assertTrue(CatalogSteps.find(row, "售罄") != null);
        assertEquals(View.GONE, row.findViewById(R.id.layout_click).getVisibility());
    }

    @Test
    public void loggedOutBuyOpensLogin() {
        TestSupport.servers();
        TabMainActivity main = CatalogSteps.main();
        TestSupport.waitUntil(() -> CatalogSteps.find(main, "红富士苹果") != null);
        CatalogSteps.rowOf(CatalogSteps.find(main, "红富士苹果")).findViewById(R.id.layout_click).performClick();
        CatalogSteps.open(LoginActivity.class);
    }

    private static String price(TabMainActivity a, String name) {
        return ((TextView) CatalogSteps.rowOf(CatalogSteps.find(a, name)).findViewById(R.id.price)).getText().toString();
    }
}
