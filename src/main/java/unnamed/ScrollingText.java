package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Reveals text scrollSpeed characters per draw call and scrolls up once the shown lines exceed
 * viewHeight.
 */
public final class ScrollingText {
    public String text; // 要显示的文本
    private short[] lineEnds; // 每行结束位置索引
    private short[] lineStarts; // 每行起始位置索引
    private int currentLine; // 当前行（最后一行）
    private Font font;
    private int firstLine; // 显示区域第一行的编号
    private int lineHeight; // 行高（像素）
    private int x; // 绘制文本的横坐标
    private int y; // 绘制文本的纵坐标
    private int viewHeight; // 显示区域高度
    private int charsShown; // 已经显示的字符数
    private int textLength; // 文本长度（字符数）
    private int scrollSpeed; // 每帧滚动的字符数

    public ScrollingText(String text, Font font, int x, int y, 
            int width, int viewHeight, int scrollSpeed) {
        this.text = text;
        this.font = font;
        this.x = x;
        this.y = y;
        this.viewHeight = viewHeight;
        this.scrollSpeed = scrollSpeed;
        textLength = text.length();
        lineHeight = font.getHeight() + 2;
 
        // 解析字符串每行起始位置
        int line = 0;
        // Line arrays are sized from a guess of how many wide characters fit per line, plus one
        // line for each line break. Width 176 with 12 px characters gives 14 per line, so 100
        // characters with no breaks gives 7 lines and arrays of 20.
        int nCharPerLine = width / font.charWidth('你');
        int nLines = textLength / nCharPerLine;
        for (int i = 0; i < textLength; ++i) {
            if (text.charAt(i) == '\r' || text.charAt(i) == '\n') {
                ++nLines;
            }
        }
        lineStarts = new short[(nLines * 3) / 2 + 10];
        lineEnds = new short[(nLines * 3) / 2 + 10];
        lineStarts[0] = 0;
        char c;
        for (short i = 0; i < textLength; ++i) {
            c = text.charAt(i);
            // 遇到换行符
            if (c == '\r' || c == '\n') {
                lineEnds[line++] = i;
                lineStarts[line] = (short) (i + 1); //下一行的起始点

            } else {
                // 超出宽度时折行
                if (font.substringWidth(text, lineStarts[line],
                        i - lineStarts[line]) > width) {
                    // When the width is passed, the line is broken one character back.
                    lineEnds[line++] = (short) (i - 1);
                    lineStarts[line] = (short) (i - 1);
                }
            }
        }
        lineEnds[line] = (short) textLength;
    }

    /**
     * 显示文本
     *
     * @param g
     *            Graphics 对象
     * @param color
     *            文本颜色
     * @return 显示是否完成
     */
    public final boolean draw(Graphics g, int color) {
        boolean finished = false;
        // charsShown表示应该显示的文本字符数，在下面的代码中再根据显示状况对它进行调整
        charsShown += scrollSpeed;

        // 是否已经显示完毕...
        if (charsShown >= textLength) {
            finished = true;
            // Clamped to the text length, so the last character shows. Finished turns true on the
            // same call.
            charsShown = textLength;
        }
        // 如果到了换行处，则换行
        // One call may pass several short or empty lines.
        while (charsShown > lineEnds[currentLine]) {
            ++currentLine;
            // 判断是否应该卷动
            if (lineHeight * (currentLine - firstLine + 1) > viewHeight) {
                ++firstLine;
            }
        }

        // 显示文本
        g.setColor(color);
        g.setFont(font);
        for (int lineToDraw = firstLine; lineToDraw <= currentLine; lineToDraw++) {
            // 最后一行只显示文本的一部分...
        	int end;
        	if(lineEnds[lineToDraw] < charsShown){
        		end =lineEnds[lineToDraw] ;
        	}else{
        		end = charsShown;
        	}
            g.drawSubstring(text, lineStarts[lineToDraw], end
                    - lineStarts[lineToDraw], x, y
                    + lineHeight * (lineToDraw - firstLine),
                    Graphics.LEFT | Graphics.TOP);
        }
        return finished;
    }
}
