/*
 * Supplies the animator with points on a quadratic Bézier curve from its start to its end point,
 * bent toward the control point fixed at construction.
 */
package com.vellanor.util;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class BizierEvaluator2 implements TypeEvaluator<Point>
{    
	
    /**
     * 控制点
     */
	private Point controllPoint;

	
	
	 public BizierEvaluator2( Point controllPoint) {
		this.controllPoint=controllPoint;
		
	}

	/**
	 * 二次贝塞尔曲线：B(t)=(1-t)*(1-t)*P0 + 2*t*(1-t)*P1 + t*t*P2
	 *
	 * @param t 动画的百分比
	 * @param startValue 动画的开始位置
	 * @param endValue  动画的结束位置
	 * @return 当前坐标
	 */
	@Override
	public Point evaluate(float t, Point startValue, Point endValue)
	{
		
		// At t = 0.5 with start (90, 330), control (245, 130) and end (600, 50): x = 22.5 + 122.5
		// + 150 = 295 and y = 82.5 + 65 + 12.5 = 160; the int cast drops fractions.
		int x = (int) ((1 - t) * (1 - t) * (startValue.x)+ 2 * t * (1 - t) * controllPoint.x + t * t * (endValue.x));  
        int y = (int) ((1 - t) * (1 - t) * (startValue.y)+ 2 * t * (1 - t) * controllPoint.y + t * t * (endValue.y));  
        return new Point(x, y);  
	}
}
