package cn.obvivex.pregnant.Common.utils;

import java.util.Random;

/**
 * @Description 随机数的工具类
 */
public class RandomUtils {

    /**
     * 生成[min, max)范围内的随机数字
     *
     * @param min      最小值
     * @param max      最大值（不包含）
     * @return 范围内的随机数
     */
    public static int RandomInt(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

}
