/*
 * Computes points on a cubic Bezier curve as a TypeEvaluator, so an animator moves a PointF from
 * its start value to its end value with the two constructor points pulling the path toward them.
 */
package com.elrira.wymaster.wylive.module.live.gift;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Bezier动画估值器
 * 运用三阶贝塞尔公式计算出当前帧的x,y坐标值
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF point1;
    private PointF point2;

    /**
     * @param point1 控制点1
     * @param point2 控制点2
     */
    public BezierEvaluator(PointF point1, PointF point2) {

        this.point1 = point1;
        this.point2 = point2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue, PointF endValue) {
        //三阶贝塞尔曲线公式
        float timeLeft = 1.0f - time;
        // A new PointF is allocated per frame, so returned points are never shared between calls.
        PointF point = new PointF();//结果值

        //套用公式
        point.x = (float) (
                (Math.pow(timeLeft, 3) * startValue.x)
                        + (3 * Math.pow(timeLeft, 2) * time * point1.x)
                        + (3 * timeLeft * Math.pow(time, 2) * point2.x)
                        + (Math.pow(time, 3) * endValue.x));

        point.y = (float) (
                Math.pow(timeLeft, 3) * startValue.y
                        + (3 * Math.pow(timeLeft, 2) * time * point1.y)
                        + (3 * timeLeft * Math.pow(time, 2) * point2.y)
                        + (Math.pow(time, 3) * endValue.y));
        return point;
    }

}
