package org.strongswan.android.puresight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Интерфейс для кастомной вью с дополнительными параметрами
 */
public interface StyledView extends BaseView {
    /**
     * Инициализация пользовательских атрибутов вью
     *
     * @param context контекст приложения
     * @param attrs набор атрибутов
     */
    public void initAttributes(Context context, AttributeSet attrs);

    /**
     * Применение пользовательского стиля
     *
     * @param context контекст приложения
     * @param styleId идентификатор стиля
     */
    public void applyStyle(Context context, int styleId);

    /**
     * Установка текста
     *
     * @param context контекст приложения
     * @param alertType ключ текста
     */
    public void setTitle(Context context, String alertType);

    /**
     * Установка лейаута
     *
     * @param context контекст приложения
     * @param styleId идентификатор ресурса
     */
    public void setLayoutRes(Context context, int styleId);
}
