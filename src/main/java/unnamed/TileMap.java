package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

    public int[][] map = null;
    public int offsetX;
    public int offsetY;
    public int tileSize;

    /**
     * tileSize holds the tile width. nTilesAcross drops any partial column, so a 100 px wide tile
     * image with 16 px tiles gives 6.
     */
    public TileMap(int mapWidth, int mapHeight, Image tileSet, int tileWidth,
                   int tileHeight, int[][] newMap) {
        this.tileImage = tileSet;
        this.tileSize = tileWidth;
        this.tileHeight = tileHeight;
        this.nTilesAcross = tileSet.getWidth() / tileWidth;
        this.mapHeight = mapHeight;
        this.mapWidth = mapWidth;
        this.map = newMap;
    }

    /**
     * Clips to the tile's rectangle and shifts the whole image so the source tile lands at (x, y).
     * Source (32, 16) drawn at (10, 20) places the image at (-22, 4). The clip is then reset to a
     * fixed 240x320 area.
     */
    private static void drawTile(Image tileImage, Graphics g, int x, int y,
                                 int sourceX, int sourceY, int tileW, int tileH) {
        g.setClip(x, y, tileW, tileH);
        g.drawImage(tileImage, x - sourceX, y - sourceY, 0);
        g.setClip(0, 0, GameScreen.DEFAULT_SCREEN_WIDTH, GameScreen.DEFAULT_SCREEN_HEIGHT);
    }

    // Renders the map.
    public final void draw(Graphics g, int screenWidth, int screenHeight) {
        // Map is off screen
        if (offsetX > screenWidth || offsetX + mapWidth * tileSize < 0)
            return;
        if (offsetY > screenHeight || offsetY + mapHeight * tileHeight < 0)
            return;
        int firstTileX = offsetX > 0 ? 0
                : Math.abs(offsetX) > mapWidth * tileSize ? 0 : Math
                .abs(offsetX)
                / tileSize;
        // The last column is exclusive. For offsetX -40, screenWidth 240 and 16 px tiles it is (40
        // + 240) / 16 = 17, capped at mapWidth.
        int lastTileX = (Math.abs(offsetX) + screenWidth) / tileSize > mapWidth ? mapWidth
                : (Math.abs(offsetX) + screenWidth) / tileSize;

        int lastTileY = (Math.abs(offsetY) + screenHeight) / tileHeight > mapHeight ? mapHeight
                : (Math.abs(offsetY) + screenHeight) / tileHeight;
        // Widens the range by one column on each side so partly visible tiles are drawn.
        if (firstTileX > 0) {
            firstTileX -= 1;
        }
        if (lastTileX < mapWidth)
            lastTileX += 1;
        if (lastTileY < mapHeight)
            lastTileY += 1;

        // Rows always start at 0.
        for (row = 0; row < lastTileY; row++) {
            for (col = firstTileX; col < lastTileX; col++) {
                int tile = map[row][col];

                // Map values are 1-based. With 6 tiles across, value 8 becomes tile 7, which is
                // row 1, column 1 of the tile image.
                tile--;
                int tileRow = tile / nTilesAcross;
                int tileCol = tile % nTilesAcross;

                tileY = row * tileHeight;
                tileX = col * tileSize;
                tileSourceX = (tileCol * tileSize);
                tileSourceY = (tileRow * tileHeight);

                drawTile(tileImage, g, tileX += offsetX, tileY += offsetY,
                        tileSourceX, tileSourceY, tileSize, tileHeight);
            }
        }
    }

    // Translates the game map by the given values.
    public final void translate(int offsetX, int offsetY) {
        // Adds to the current offset; setOffset replaces it instead.
        this.offsetX += offsetX;
        this.offsetY += offsetY;
    }

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    // Returns the map's height in pixels.
    public final int getHeight() {
        return mapHeight * tileHeight;
    }

    // The image containing the tiles for the map.
    private Image tileImage = null;

    // The height in tiles of the map.
    private int mapHeight;

    // The width in tiles of the map.
    private int mapWidth;

    // The height in pixels of a single tile in the map.
    private int tileHeight;

    // Used to locate a single tile in the tile image.
    private int tileSourceX;

    // Used to locate a single tile in the tile image.
    private int tileSourceY;

    // The number of tiles in the tile image, going along the x axis.
    private int nTilesAcross;

    // These two are used when drawing a tile to the screen.
    private int tileX;

    // These two are used when drawing a tile to the screen.
    private int tileY;

    // Temporary counters for keeping track of tiles on a map.
    private int row;

    // Temporary counters for keeping track of tiles on a map.
    private int col;
}
